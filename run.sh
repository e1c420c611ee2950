#!/usr/bin/env bash
# Starts the program with everything it needs: PostgreSQL (database created if missing), the
# stand-ins of stubs/ and the program itself with profile dev on server.port (8080).
set -euo pipefail
cd "$(dirname "$0")"
bash .ci/postgres
mkdir -p data/images data/cubeos data/externalsources data/gdt/in data/gdt/out data/hl7/in data/hl7/out data/dicom logs
mvn -B -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
java -cp "$CP" stubs.StubServers &
STUBS=$!
trap 'kill $STUBS' EXIT
java -cp "$CP" cylelor.Application --spring.profiles.active=dev "$@"
