#!/bin/sh
# Mounts a share of the workstation, e.g. an external image source, at ~/workstation-share.
# Usage: connect-share-linux.sh HOST SHARE USER
mkdir -p "$HOME/workstation-share"
sudo mount -t cifs "//$1/$2" "$HOME/workstation-share" -o "user=$3,uid=$(id -u),gid=$(id -g)"
