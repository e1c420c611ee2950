/*
 * Integration tests of the device-OS endpoints, which relay to the simulator and keep what it
 * returns. Since its answers are random, until repeats a request every 0.1 s, up to 100 times,
 * until a predicate accepts the answer. post, get and list wrap JobTestBase's call for maps and
 * lists, and status pulls the status string out of a named response section. accepted combines
 * both to write configs. The tests then read back configs, archived action statuses and stored
 * backup storages to see what the program kept.
 */
package cylelor;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * The device-OS jobs (O1-O5) and the log file download, against the program's own CubeOS simulator
 * (profile test). The simulator answers most requests at random with a success or a failure and has
 * no switch for it, so where a test needs one answer it asks again until the simulator gives it, as
 * a user would after a failure.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
class CubeOSJobsTest extends JobTestBase {

	@Test
	void actionsAreAnsweredAndLengthyOnesArchivedWithTheirStatus() {
		// Restart with a 5 s timespan is answered directly, with its status inside the Restart
		// section.
		assertThat(status(post("/cubeos/quickaction", Map.of("Restart", Map.of("timespan", 5))).getBody(), "actionStatus"))
				.isEqualTo("RESTART_INITIALIZED");
		// an action the device does not know is answered with its id alone instead of leaving the caller waiting
		assertThat(post("/cubeos/quickaction", Map.of()).getBody()).containsEntry("type", "action").containsEntry("actionStatus", null);

		// a lengthy action is archived under the caller's id and the device's status is kept with it
		String id = UUID.randomUUID().toString();
		// The lengthy action is answered with 200 at once; its archived status is polled for
		// below.
		assertThat(post("/cubeos/lengthyaction", Map.of("id", id, "Shutdown", Map.of())).getStatusCode()).isEqualTo(HttpStatus.OK);
		// Polls until the archive has an entry for the id; until then get returns a null body.
		Map<String, Object> status = until(() -> get("/cubeos/actionstatus/" + id), Objects::nonNull);
		assertThat(status).containsEntry("status", "SHUTDOWN_INITIALIZED");
		assertThat((Map<String, Object>) status.get("action")).containsEntry("actionID", id).containsEntry("name", "SHUTDOWN");
		assertThat(list("/cubeos/action")).anySatisfy(a -> assertThat(a).containsEntry("actionID", id));
		// Shutdown is archived as a general action and not among the backup actions.
		assertThat(list("/cubeos/action/backup")).noneSatisfy(a -> assertThat(a).containsEntry("actionID", id));

		// RAID status is requested until the simulator answers OK; that answer carries three
		// media.
		Map<String, Object> raid = until(() -> get("/cubeos/getRAIDStatus"), r -> "GET_RAIDSTATUS_OK".equals(status(r, "getRAIDStatusStatus")));
		assertThat((List<?>) ((Map) raid.get("getRAIDStatusStatus")).get("raidmedia")).hasSize(3);
		// The latest RAID answer is also archived under a fixed id.
		assertThat(get("/cubeos/actionstatus/latestRAIDstatus")).containsEntry("status", "GET_RAIDSTATUS_OK");

		// The upgrade is started only after an upgrade is reported available.
		until(() -> get("/cubeos/isosupgradable"), r -> "OS_UPGRADE_AVAILABLE".equals(status(r, "actionStatus")));
		assertThat(post("/cubeos/osupgrade", null).getStatusCode()).isEqualTo(HttpStatus.OK);
		// Polls until an update action has been archived.
		List<Map<String, Object>> updates = until(() -> list("/cubeos/actionstatus/updates"), l -> !l.isEmpty());
		assertThat((Map<String, Object>) updates.get(0).get("action")).containsEntry("name", "START_OS_UPGRADER");
		assertThat(list("/cubeos/action/updates")).anySatisfy(a -> assertThat(a).containsEntry("name", "START_OS_UPGRADER"));
	}

	@Test
	void eachConfigKindIsWrittenAndReadBack() {
		List<String> zones = call(HttpMethod.GET, "/cubeos/timezone/timezones", null, List.class).getBody();
		assertThat(zones).contains("Europe/Vienna");
		// a config the device refuses is not kept (each try sends another zone)
		Iterator<String> zone = zones.iterator();
		// Each try takes the next zone from the list, so the loop ends holding the one zone the
		// device refused.
		String refused = until(() -> {
			String sent = zone.next();
			return "ERROR".equals(status(post("/cubeos/timezone", Map.of("TimezoneConfig", Map.of("timezone", sent))).getBody(), "timezoneConfigStatus")) ? sent : null;
		}, Objects::nonNull);
		assertThat(get("/cubeos/timezone").get("timezone")).isNotEqualTo(refused);
		accepted("/cubeos/timezone", Map.of("TimezoneConfig", Map.of("timezone", "Europe/Vienna")), "timezoneConfigStatus");
		assertThat(get("/cubeos/timezone")).containsEntry("timezone", "Europe/Vienna");

		// Status keys are the section name with its first letter lower-cased plus Status, so
		// SSHConfig gives sSHConfigStatus.
		accepted("/cubeos/sshconfig", Map.of("SSHConfig", Map.of("active", true)), "sSHConfigStatus");
		assertThat(get("/cubeos/sshconfig")).containsEntry("active", true);
		// without its section a config is not sent
		assertThat(post("/cubeos/sshconfig", Map.of("TimezoneConfig", Map.of("timezone", "UTC"))).getStatusCode())
				.isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);

		// gDTin, gDTout and each external image source are built by share, all active.
		accepted("/cubeos/smbconfig", Map.of("SMBConfig", Map.of("gDTin", share("gdtin"), "gDTout", share("gdtout"),
				"externalImageSources", List.of(share("dermatoscope")))), "sMBConfigStatus");
		// the shares are the folders the program reads and writes
		Map<String, Object> smb = get("/cubeos/smbconfig");
		// The stored path is the local folder under target/test-data that the share maps to. It is
		// built with File so that the separator matches the platform.
		assertThat((Map<String, Object>) smb.get("gDTout")).containsEntry("name", "gdtout").containsEntry("active", true)
				.containsEntry("path", new File("target/test-data/gdt/out").getPath());
		assertThat((List<Map<String, Object>>) smb.get("externalImageSources")).singleElement()
				.satisfies(s -> assertThat(s).containsEntry("path", new File("target/test-data/externalsources/dermatoscope").getPath()));

		// lan is kept to compare against what the device reports back.
		Map<String, Object> lan = Map.of("mode", "STATIC",
				"address", Map.of("address", "192.168.1.10", "netmask", "255.255.255.0", "gateway", "192.168.1.1", "dns", "192.168.1.1"));
		// Both sections go in one request, and both statuses must be OK in the same answer.
		until(() -> post("/cubeos/networkconfig", Map.of("LANConfig", lan, "WirelessLANConfig", Map.of("mode", "HOST_AP", "ssid", "cube"))).getBody(),
				r -> "OK".equals(status(r, "lANConfigStatus")) && "OK".equals(status(r, "wirelessLANConfigStatus")));
		assertThat(get("/cubeos/lanconfig")).containsAllEntriesOf(lan);
		assertThat(get("/cubeos/wirelesslanconfig")).containsEntry("mode", "HOST_AP").containsEntry("ssid", "cube");
		assertThat(get("/cubeos/networkconfig")).containsKeys("LANConfig", "WirelessLANConfig");

		// The combined config must agree with each single read.
		Map<String, Object> config = get("/cubeos/getconfig");
		assertThat((Map<String, Object>) config.get("TimezoneConfig")).containsEntry("timezone", "Europe/Vienna");
		assertThat((Map<String, Object>) config.get("SSHConfig")).containsEntry("active", true);
		assertThat(config.get("SMBConfig")).isEqualTo(smb);
		assertThat(config.get("LANConfig")).isEqualTo(get("/cubeos/lanconfig"));
	}

	@Test
	void hostHealth() {
		Map<String, Object> health = get("/cubeos/health");
		assertThat(health).containsKeys("os", "filesystems", "harddisks");
		assertThat((Map<String, Object>) health.get("hardware")).containsKeys("cpu", "networkInterfaces");
		assertThat(((Number) ((Map) health.get("memory")).get("total")).longValue()).isPositive();
		// load comes back as a single non-negative number.
		assertThat(call(HttpMethod.GET, "/cubeos/health/load", null, Double.class).getBody()).isNotNegative();
		Map<String, Object> network = get("/cubeos/health/network");
		// The network view fills only the hardware section and leaves os and memory null.
		assertThat(network).containsEntry("os", null).containsEntry("memory", null);
		assertThat((Map<String, Object>) network.get("hardware")).containsKey("networkInterfaces");
	}

	@Test
	void backupSharesCloudReposBackupsAndSchedule() throws Exception {
		// pwd is sent as plain text and is expected back encrypted.
		Map<String, Object> share = Map.of("name", "nas", "url", "//nas/backup", "user", "backup", "pwd", "secret");
		// the device stores its public key at the key check; shares and cloud repos keep their secrets encrypted with it
		until(() -> post("/cubeosbackup/backupshare", share).getStatusCode(), HttpStatus.OK::equals);
		// Self link of the newest stored public key, deleted at the end of the test.
		String keyUrl = (String) ((Map) ((Map) get("/publicKeys/search/findTopByOrderByDate").get("_links")).get("self")).get("href");
		Map<String, Object> stored = list("/cubeosbackup/backupshares").get(0);
		// A 2048-bit RSA key gives 2048 / 8 = 256 bytes of ciphertext.
		assertThat(encrypted(stored.get("pwd"))).hasSize(256);
		String shareId = (String) stored.get("identifier");

		Map<String, Object> repo = Map.of("name", "cloud", "url", "s3://backup", "keyId", "key", "secretAccessKey", "access", "pwd", "pw");
		// Retried until both the HTTP status and the device status report success.
		until(() -> post("/cubeosbackup/initcloudrepo", repo),
				r -> r.getStatusCode() == HttpStatus.OK && "INITCLOUDBACKUPREPO_DONE".equals(status(r.getBody(), "actionStatus")));
		// a repo the device could not set up is not stored
		Map<String, Object> cloud = list("/cubeosbackup/cloudrepos").get(0);
		assertThat(list("/cubeosbackup/cloudrepos")).hasSize(1);
		assertThat(encrypted(cloud.get("secretAccessKey"))).hasSize(256);

		// The backup medium is a random id, and the init must succeed on the first try.
		assertThat(post("/cubeosbackup/initdiskrepo", Map.of("name", "usb", "backupmedium", UUID.randomUUID())).getStatusCode()).isEqualTo(HttpStatus.OK);
		Map<String, Object> disk = list("/cubeosbackup/diskrepos").get(0);
		assertThat(status(get("/cubeosbackup/getbackupmedia"), "getBackupMediaStatus")).isEqualTo("GET_BACKUPMEDIA_OK");

		// Polls until the share check reports OK.
		until(() -> get("/cubeosbackup/checkbackupshares/" + shareId), r -> "CHECK_BACKUP_SHARE_OK".equals(status(r, "checkBackupSharesStatus")));
		// Waits for an OK answer that also lists at least one backup; the first backup's id is
		// used by the check and the restore below.
		Map<String, Object> backups = until(() -> get("/cubeosbackup/getbackuplist/" + shareId),
				r -> "GET_BACKUP_LIST_OK".equals(status(r, "getBackupListStatus")) && !((List) ((Map) r.get("getBackupListStatus")).get("backups")).isEmpty());
		String backupId = (String) ((Map) ((List) ((Map) backups.get("getBackupListStatus")).get("backups")).get(0)).get("id");
		// without a storage id the device is asked all the same
		assertThat(call(HttpMethod.GET, "/cubeosbackup/getbackuplist", null, Map.class).getStatusCode()).isEqualTo(HttpStatus.OK);
		// checkbackup without ids is still answered 200.
		assertThat(post("/cubeosbackup/checkbackup", null).getStatusCode()).isEqualTo(HttpStatus.OK);
		until(() -> post("/cubeosbackup/checkbackup/" + shareId + "/" + backupId, null).getBody(), r -> "CHECK_BACKUP_OK".equals(status(r, "actionStatus")));

		// Each lengthy action is resent until the status it archives is the done status.
		until(() -> lengthyBackupAction("/cubeosbackup/backup/" + shareId), "BACKUP_DONE"::equals);
		until(() -> lengthyBackupAction("/cubeosbackup/restore/" + shareId + "/" + backupId), "RESTORE_DONE"::equals);
		assertThat(list("/cubeos/action/backup")).anySatisfy(a -> assertThat(a).containsEntry("name", "BACKUP"))
				.anySatisfy(a -> assertThat(a).containsEntry("name", "RESTORE"));

		// Days that are not sent, such as sunday, come back null.
		Map<String, Object> schedule = Map.of("target", shareId, "active", true, "time", "02:30", "monday", true, "friday", true);
		accepted("/cubeosbackup/backupconfig", Map.of("BackupConfig", Map.of("singleBackupConfigs", List.of(schedule))), "backupConfigStatus");
		assertThat((List<Map<String, Object>>) get("/cubeosbackup/backupconfig").get("singleBackupConfigs")).singleElement()
				.satisfies(c -> assertThat(c).containsAllEntriesOf(schedule).containsEntry("sunday", null));

		// Shares, cloud repos and disk repos are all deleted through the same repo endpoint by
		// their stored identifier.
		for (Object storage : List.of(shareId, cloud.get("identifier"), disk.get("identifier"))) {
			call(HttpMethod.DELETE, "/cubeosbackup/repo/" + storage, null, String.class);
		}
		call(HttpMethod.DELETE, keyUrl, null, String.class);
		assertThat(list("/cubeosbackup/backupshares")).isEmpty();
		assertThat(list("/cubeosbackup/cloudrepos")).isEmpty();
		assertThat(list("/cubeosbackup/diskrepos")).isEmpty();
	}

	@Test
	void supportAndToolDownloads() {
		assertThat((List<Object>) get("/cubesupport").get("module"))
				.contains(Map.of("file", "remote-support-linux-en.txt", "language", "en", "operatingSystem", "LINUX"));
		assertDownload("/cubesupport/download/remote-support-linux-en.txt", "remote-support-linux-en.txt", "Remote support (Linux)");
		ResponseEntity<String> legal = assertDownload("/cubesupport/downloadLegal", "legal.txt", "Remote support - terms of use");
		assertThat(legal.getHeaders().getContentType()).isEqualTo(MediaType.TEXT_PLAIN);

		assertThat((List<Object>) get("/cubetools").get("tool"))
				.anySatisfy(t -> assertThat((Map<String, Object>) t).containsEntry("file", "connect-share-linux.sh").containsEntry("operatingSystem", "LINUX"));
		assertDownload("/cubetools/download/connect-share-linux.sh", "connect-share-linux.sh", "#!/bin/sh");
		// An unknown tool file is answered with 404.
		assertThat(call(HttpMethod.GET, "/cubetools/download/missing.sh", null, String.class).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
	}

	@Test
	void logFileDownload() {
		// The program's log holds Tomcat's startup line with this test's port, which ties the
		// downloaded file to the running server.
		assertDownload("/cubeos/logfile/download?logfileType=CYLELOR", "cylelor.log", "Tomcat started on port(s): " + port);
	}

	private ResponseEntity<String> assertDownload(String path, String fileName, String content) {
		ResponseEntity<String> file = call(HttpMethod.GET, path, null, String.class);
		// The file name comes from the Content-Disposition header; the body only needs to contain
		// the given text.
		assertThat(file.getHeaders().getContentDisposition().getFilename()).isEqualTo(fileName);
		assertThat(file.getBody()).contains(content);
		return file;
	}

	/** Sends a lengthy backup action and returns the status the device archived for it. */
	private String lengthyBackupAction(String path) {
		// Archive size before the request. Growth past it marks that the new action has been
		// archived.
		int archived = list("/cubeos/actionstatus/backup").size();
		assertThat(post(path, null).getStatusCode()).isEqualTo(HttpStatus.OK);
		// Takes the first entry, which counts on the archive listing the newest first.
		return (String) until(() -> list("/cubeos/actionstatus/backup"), l -> l.size() > archived).get(0).get("status");
	}

	/** Sends a config until the device accepts it. */
	private void accepted(String path, Object config, String statusKey) {
		// Resends the whole config until its status section reports OK.
		until(() -> post(path, config).getBody(), r -> "OK".equals(status(r, statusKey)));
	}

	/** Repeats a request until its answer is the wanted one (at most 100 times, 0.1 s apart). */
	private static <T> T until(Supplier<T> request, Predicate<T> wanted) {
		// 100 tries 0.1 s apart bound the wait to about 10 s plus the time the requests take.
		for (int i = 0; i < 100; i++) {
			T answer = request.get();
			if (wanted.test(answer)) {
				return answer;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// An interrupt ends the wait with an unchecked exception.
				throw new IllegalStateException(e);
			}
		}
		// Reached only after 100 answers were turned down.
		throw new AssertionError("no wanted answer to 100 requests");
	}

	private static String status(Map<String, Object> response, String part) {
		// Returns null when the response or the section is missing, so predicates can call equals
		// on a constant without a null check.
		Map<String, Object> status = response == null ? null : (Map<String, Object>) response.get(part);
		return status == null ? null : (String) status.get("status");
	}

	private static Map<String, Object> share(String name) {
		return Map.of("name", name, "comment", name + " share", "active", true);
	}

	/** The bytes of a secret as stored, encrypted with the device's 2048-bit RSA key (256 bytes). */
	private static byte[] encrypted(Object secret) {
		// Stored secrets carry '-' where Base64 padding '=' would stand; it is mapped back before
		// decoding.
		return Base64.getDecoder().decode(((String) secret).replace('-', '='));
	}

	// Status and body are both returned, because some tests check only the HTTP status.
	private ResponseEntity<Map> post(String path, Object body) {
		return call(HttpMethod.POST, path, body, Map.class);
	}

	// Body of a GET as a map; it is null when the server sent no body.
	private Map<String, Object> get(String path) {
		return call(HttpMethod.GET, path, null, Map.class).getBody();
	}

	// Body of a GET as a list of maps.
	private List<Map<String, Object>> list(String path) {
		return call(HttpMethod.GET, path, null, List.class).getBody();
	}
}
