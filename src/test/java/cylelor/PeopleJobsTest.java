/*
 * Exercises the master-data REST endpoints through JobTestBase's call, mostly by creating rows,
 * changing and deleting them, and reading them back through searches and associations. The create
 * helper returns the created resource's full self link, which is used directly as the path of
 * later calls and as the link value in request bodies; id cuts it down to its last segment where a
 * bare id is needed. Some steps read or write the database through JdbcTemplate to set up or check
 * state the API doesn't show. The anonymize test runs the program in a separate JVM against its
 * own database, derived from the configured datasource URL.
 */
package cylelor;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

/**
 * People and master data: patients, patient app settings, employees, sites and user settings,
 * countries, modules, tags, number registries, worklist entries and the anonymize profile.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
class PeopleJobsTest extends JobTestBase {

	// The day given to every worklist entry and to the patient-id lookup by worklist and day.
	private static final String DAY = "2031-03-12";
	private static final String UNKNOWN = "00000000-0000-0000-0000-000000000000";

	// Used to check stored values and to add or remove link rows directly in the database.
	@Autowired
	private JdbcTemplate jdbc;

	// The test database's JDBC URL; the anonymize test derives the name of its own database from
	// it.
	@Value("${spring.datasource.url}")
	private String datasourceUrl;

	@Test
	void patientsAreCreatedFoundSearchedAndSoftDeleted() {
		String patient = create("/patients", Map.of("givenname", "Hanna", "surname", "Jobtester", "gender", "FEMALE",
				"birthday", "1981-04-02", "externalPatientNumber", "JOB-P1"));
		// the last-viewed filter marks a patient read by id
		assertThat(get(patient).get("lastViewed")).isNotNull();

		// Each search must find the new patient: by surname and given name separated by a comma,
		// by part of the surname in another case, in the plain list, and by all three fields in
		// lower case.
		for (String search : new String[] {"find?name=jobtester, hanna", "findBySurname?name=OBTEST", "listPatients",
				"findByGivennameAndSurnameAndBirthday?givenname=hanna&surname=jobtester&birthday=1981-04-02"}) {
			assertThat(surnames("/patients/search/" + search)).as(search).contains("Jobtester");
		}
		// The given name matches here but the second word matches no surname of this patient, so a
		// matching given name alone doesn't find it.
		assertThat(surnames("/patients/search/find?name=hanna mustermann")).doesNotContain("Jobtester");
		assertThat(get("/patients/search/findByExternalPatientNumber?extnumber=JOB-P1")).containsEntry("givenname", "Hanna");

		Map<String, Object> patched = call(HttpMethod.PATCH, patient, Map.of("note", "seen"), Map.class).getBody();
		assertThat(patched).containsEntry("note", "seen").extracting("updatedAt").isNotNull();

		// Deletion is soft: the patient leaves the list and its GET is 404, yet
		// findAllDeletedPatients still returns it.
		assertThat(call(HttpMethod.DELETE, patient, null, String.class).getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);
		assertThat(surnames("/patients?size=1000")).doesNotContain("Jobtester");
		assertThat(call(HttpMethod.GET, patient, null, String.class).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
		assertThat(surnames("/patients/search/findAllDeletedPatients")).contains("Jobtester");
	}

	@Test
	void patientAppSettingsAreWrittenAndRead() {
		// id keeps only the last path segment, since the settings path takes a bare patient id.
		String id = id(create("/patients", Map.of("givenname", "App", "surname", "Settings", "gender", "MALE")));
		String path = "/patientSettings/" + id + "/iosAppSettings";
		// No settings exist before the first POST, so the GET is 404.
		assertThat(call(HttpMethod.GET, path, null, String.class).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
		call(HttpMethod.POST, path, "{\"zoom\":2}", String.class);
		// The second POST overwrites the first, and the stored JSON comes back as the exact string
		// sent.
		call(HttpMethod.POST, path, "{\"zoom\":3}", String.class);
		assertThat(call(HttpMethod.GET, path, null, String.class).getBody()).isEqualTo("{\"zoom\":3}");
		assertThat(call(HttpMethod.POST, "/patientSettings/" + UNKNOWN + "/iosAppSettings", "{}", String.class).getStatusCode())
				.isEqualTo(HttpStatus.NOT_FOUND);
	}

	@Test
	void employeeIsCreatedChangesItsPasswordAndGetsItsQrCode() throws Exception {
		String employee = create("/employees", Map.of("login", "jobnurse", "password", "first", "surname", "Nurse"));
		// The password never appears in the representation; the stored value is a BCrypt hash,
		// whose encoded form starts with $2a$.
		assertThat(get(employee)).doesNotContainKey("password");
		assertThat(jdbc.queryForObject("SELECT password FROM employee WHERE login = 'jobnurse'", String.class)).startsWith("$2a$");
		// an employee without a site gets one
		assertThat(get(employee + "/operatingSite")).containsKey("name");

		// login returns a session, or null when the credentials are refused, which the check after
		// the change relies on.
		String session = login("jobnurse", "first");
		// The old password is appended per call: a wrong one gives 400, the right one 200.
		String change = employee + "/changePassword?password=second&password2=second&oldPassword=";
		assertThat(call(session, HttpMethod.POST, change + "wrong", null, String.class).getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(call(session, HttpMethod.POST, change + "first", null, String.class).getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(login("jobnurse", "first")).isNull();
		session = login("jobnurse", "second");
		assertThat(session).isNotNull();

		// Fetched with the new session; the decoded image must have the asked width of 120.
		ResponseEntity<byte[]> qr = call(session, HttpMethod.GET, "/employees/getQRConfigCode?width=120&height=120", null, byte[].class);
		assertThat(ImageIO.read(new ByteArrayInputStream(qr.getBody())).getWidth()).isEqualTo(120);
		assertThat(call(HttpMethod.POST, "/employees/" + UNKNOWN + "/changePassword?password=a&password2=a", null, String.class)
				.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
	}

	@Test
	void operatingSitesAndUserSettingsAreKept() {
		String site = create("/operatingSites", Map.of("name", "Branch"));
		assertThat(call(HttpMethod.PATCH, site, Map.of("name", "Branch 2"), Map.class).getBody()).containsEntry("name", "Branch 2");
		// Sites can be renamed but not deleted: DELETE is answered with 405.
		assertThat(call(HttpMethod.DELETE, site, null, String.class).getStatusCode()).isEqualTo(HttpStatus.METHOD_NOT_ALLOWED);
		assertThat(get("/operatingSites/search/getMainOperatingSite")).containsEntry("name", "Main practice");

		String employee = create("/employees", Map.of("login", "jobsettings", "password", "x", "surname", "Settings"));
		// The employee link is the employee's self URI as create returned it.
		String settings = create("/userSettings", Map.of("employee", employee, "dermaView", 2));
		// PATCH merges: dermaView, set at creation, is still 2 after only toggleLabMode is sent.
		assertThat(call(HttpMethod.PATCH, settings, Map.of("toggleLabMode", true), Map.class).getBody())
				.containsEntry("dermaView", 2).containsEntry("toggleLabMode", true);
		assertThat(get(settings + "/employee")).containsEntry("login", "jobsettings");
		assertThat(call(HttpMethod.DELETE, settings, null, String.class).getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);
	}

	@Test
	void countriesAreSortedByTheNamesOfTheLanguage() {
		List<Map<String, Map<String, String>>> countries = call(HttpMethod.GET, "/countries/findAllSortedByLang?lang=de", null, List.class).getBody();
		// Österreich between Deutschland and Schweiz shows Ö sorted among the O's, not after Z as
		// plain code-point order would put it.
		assertThat(countries.stream().map(c -> c.get("names").get("de")))
				.containsExactly("Australien", "Deutschland", "Österreich", "Schweiz", "Vereinigtes Königreich", "Vereinigte Staaten");
		// a language the countries have no names in keeps all of them
		assertThat(call(HttpMethod.GET, "/countries/findAllSortedByLang?lang=fr", null, List.class).getBody()).hasSize(6);
	}

	@Test
	void modulesAreSwitchedByAnAdminOnly() {
		create("/employees", Map.of("login", "jobuser", "password", "x", "surname", "User"));
		String user = login("jobuser", "x");
		// Calls with the non-admin session are refused with 403, both on the module endpoint and
		// on a PATCH of the module resource itself.
		assertThat(call(user, HttpMethod.POST, "/modules/disableModule/MODULE_OPHTHALMOLOGY", null, String.class).getStatusCode())
				.isEqualTo(HttpStatus.FORBIDDEN);
		String module = self(get("/modules/search/findByAlias?alias=MODULE_OPHTHALMOLOGY"));
		assertThat(call(user, HttpMethod.PATCH, module, Map.of("active", false), String.class).getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);

		call(HttpMethod.POST, "/modules/disableModule/MODULE_OPHTHALMOLOGY", null, String.class);
		// Exactly these two modules are active around the test, so disabling one leaves only the
		// other and enabling brings both back, in any order.
		assertThat(activeModules()).containsExactly("MODULE_DERMATOLOGY");
		call(HttpMethod.POST, "/modules/enableModule/MODULE_OPHTHALMOLOGY", null, String.class);
		assertThat(activeModules()).containsExactlyInAnyOrder("MODULE_DERMATOLOGY", "MODULE_OPHTHALMOLOGY");
	}

	@Test
	void tagsAreKeptAndCountTheirImages() {
		String tag = create("/tags", Map.of("name", "Jobtag"));
		call(HttpMethod.PATCH, tag, Map.of("name", "Jobtag 2"), Map.class);
		// The name is searched in upper case, so the match ignores case; exactly one tag must
		// carry the new name.
		assertThat(embedded("/tags/search/findByNameIgnoreCase?name=JOBTAG 2")).hasSize(1);

		// Links the tag to the first patient_image row with ordering 99; the id is cast because it
		// is bound as a string parameter.
		jdbc.update("INSERT INTO patient_image_tags (patient_image_identifier, tag_identifier, ordering) "
				+ "SELECT identifier, CAST(? AS uuid), 99 FROM patient_image LIMIT 1", id(tag));
		assertThat(get(tag + "/getImageCount")).containsEntry("count", 1);
		// The link row is removed again before the tag is deleted, so the patient image ends
		// without this tag.
		jdbc.update("DELETE FROM patient_image_tags WHERE tag_identifier = CAST(? AS uuid)", id(tag));
		assertThat(call(HttpMethod.DELETE, tag, null, String.class).getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);
		assertThat(call(HttpMethod.GET, "/tags/" + UNKNOWN + "/getImageCount", null, String.class).getStatusCode())
				.isEqualTo(HttpStatus.NOT_FOUND);
	}

	@Test
	void numberRegistriesAreKept() {
		// Any country serves; the first entry of a one-element page gives its self link.
		String country = self(embedded("/countries?size=1").get(0));
		// Each level links to the one above by self URI: country, number provider, number type,
		// then the patient number with its patient.
		String provider = create("/numberProvider", Map.of("name", "KV", "hl7Identifier", "KV1", "country", country));
		String type = create("/numberType", Map.of("name", "LANR", "translationKey", "NUM_LANR", "numberProvider", provider));
		String patient = create("/patients", Map.of("givenname", "Num", "surname", "Bers", "gender", "MALE"));
		String number = create("/patientNumbers", Map.of("number", "P-1", "numberType", type, "patient", patient));
		assertThat(call(HttpMethod.PATCH, number, Map.of("number", "P-2"), Map.class).getBody()).containsEntry("number", "P-2");
		assertThat(get(number + "/numberType")).containsEntry("translationKey", "NUM_LANR");
		call(HttpMethod.DELETE, number, null, String.class);
		assertThat(call(HttpMethod.GET, number, null, String.class).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
	}

	@Test
	void worklistEntriesKeepTheirPositionsGapFree() {
		String list = create("/worklists", Map.of("name", "Job list"));
		String other = create("/worklists", Map.of("name", "Other job list"));
		String patient = create("/patients", Map.of("givenname", "Work", "surname", "Lister", "gender", "MALE"));
		Map<String, String> entries = new HashMap<>();
		// a, b and c get positions 1 to 3 in creation order.
		for (String note : new String[] {"a", "b", "c"}) {
			entries.put(note, create("/worklistEntries", Map.of("patient", patient, "worklist", list, "day", DAY, "note", note)));
		}
		// Marking a done moves it behind the pending entries and closes its gap: b 1, c 2, a 3.
		call(HttpMethod.PATCH, entries.get("a"), Map.of("done", true), Map.class);
		assertThat(positions(list)).containsExactly("b", "c", "a*");
		// A new entry goes after the pending entries but before the done one, so d takes 3 and a
		// moves to 4.
		entries.put("d", create("/worklistEntries", Map.of("patient", patient, "worklist", list, "day", DAY, "note", "d")));
		assertThat(positions(list)).containsExactly("b", "c", "d", "a*");

		// a pending entry moved into a list goes before that list's done entries
		String x = create("/worklistEntries", Map.of("patient", patient, "worklist", other, "day", DAY, "note", "x"));
		// x is done in the other list, so d lands before it there, and the first list renumbers b,
		// c and a to 1 to 3.
		call(HttpMethod.PATCH, x, Map.of("done", true), Map.class);
		call(HttpMethod.PATCH, entries.get("d"), Map.of("worklist", other), Map.class);
		assertThat(positions(list)).containsExactly("b", "c", "a*");
		assertThat(positions(other)).containsExactly("d", "x*");

		// Setting pos 1 moves c to the front and shifts b down to 2.
		call(HttpMethod.PATCH, entries.get("c"), Map.of("pos", 1), Map.class);
		assertThat(positions(list)).containsExactly("c", "b", "a*");
		// Deleting c closes the gap, leaving b at 1 and a at 2.
		call(HttpMethod.DELETE, entries.get("c"), null, String.class);
		assertThat(positions(list)).containsExactly("b", "a*");
		// The lookup holds one patient id per entry left on the day, the done one included; both
		// entries belong to the same patient.
		assertThat(call(HttpMethod.GET, "/worklistEntries/getPatientIDListByWorklistAndDay?day=" + DAY + "&worklist=" + id(list), null,
				List.class).getBody()).containsExactly(id(patient), id(patient));

		// a done entry moved into a list without done entries goes after that list's pending entries
		String third = create("/worklists", Map.of("name", "Third job list"));
		for (String note : new String[] {"e", "f"}) {
			create("/worklistEntries", Map.of("patient", patient, "worklist", third, "day", DAY, "note", note));
		}
		call(HttpMethod.PATCH, entries.get("a"), Map.of("worklist", third), Map.class);
		assertThat(positions(third)).containsExactly("e", "f", "a*");

		// a worklist goes with its entries; the system worklist may not be deleted and keeps its entries
		String system = third.replace(id(third), SYSTEM_WORKLIST);
		create("/worklistEntries", Map.of("patient", patient, "worklist", system, "day", DAY, "note", "s"));
		// Deleting the third list also deletes a, which had been moved into it.
		call(HttpMethod.DELETE, third, null, String.class);
		assertThat(call(HttpMethod.GET, third, null, String.class).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
		assertThat(call(HttpMethod.GET, entries.get("a"), null, String.class).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
		call(HttpMethod.DELETE, system, null, String.class);
		assertThat(positions(system)).containsExactly("s");
	}

	@Test
	void anonymizeProfileRewritesPatientsAndEmployeesAndExits() throws Exception {
		String url = datasourceUrl.replaceFirst("(/[^/?]+)(\\?.*)?$", "$1_anonymize$2");
		try (Connection connection = DriverManager.getConnection(url, "cylelor", "cylelor")) {
			// Dropping and recreating the public schema empties the database, so each run of this
			// test starts from nothing.
			connection.createStatement().execute("DROP SCHEMA public CASCADE; CREATE SCHEMA public");
		}
		// the first run migrates the empty database and imports the base data and the sample patient
		anonymize(url);
		// suppressClose true keeps one connection open for all scratch queries, which read the
		// database both anonymize runs change.
		JdbcTemplate scratch = new JdbcTemplate(new SingleConnectionDataSource(url, "cylelor", "cylelor", true));
		// Two more patients and two employees with random ids, so the run has several rows to swap
		// between.
		scratch.update("INSERT INTO patient (identifier, givenname, surname, gender, birthday, version) VALUES "
				+ "(gen_random_uuid(), 'Anna', 'Alpha', 'FEMALE', '1980-05-17', 0), (gen_random_uuid(), 'Bert', 'Beta', 'MALE', '1970-01-01', 0)");
		scratch.update("INSERT INTO employee (identifier, login, password, surname, version) VALUES "
				+ "(gen_random_uuid(), 'drreal', 'x', 'Real', 0), (gen_random_uuid(), 'nursereal', 'x', 'Real', 0)");
		// an avatar and the site's logo, each with a cached thumbnail
		scratch.execute("INSERT INTO cube_file (identifier, content_type, is_compressed) SELECT ('00000000-0000-0000-0000-00000000000' || n)::uuid, "
				+ "'image/png', false FROM generate_series(1, 4) n; INSERT INTO image (identifier, height, width, image_type, file_identifier) VALUES "
				+ "('00000000-0000-0000-0000-0000000000a1', 1, 1, 'PNG', '00000000-0000-0000-0000-000000000001'), "
				+ "('00000000-0000-0000-0000-0000000000a2', 1, 1, 'PNG', '00000000-0000-0000-0000-000000000002'); "
				+ "INSERT INTO thumbnail (identifier, height, width, image_identifier, file_identifier) VALUES "
				+ "(gen_random_uuid(), 100, 100, '00000000-0000-0000-0000-0000000000a1', '00000000-0000-0000-0000-000000000003'), "
				+ "(gen_random_uuid(), 100, 100, '00000000-0000-0000-0000-0000000000a2', '00000000-0000-0000-0000-000000000004'); "
				+ "INSERT INTO avatar VALUES ('00000000-0000-0000-0000-0000000000b1', '00000000-0000-0000-0000-0000000000a1'); "
				+ "UPDATE patient SET avatar_identifier = '00000000-0000-0000-0000-0000000000b1' WHERE surname = 'Alpha'; "
				+ "UPDATE operating_site SET logo_identifier = '00000000-0000-0000-0000-0000000000a2'");
		List<String> sites = scratch.queryForList("SELECT name FROM operating_site", String.class);
		// Ordering by identifier fixes the row order, so before and after are compared row by row.
		String patients = "SELECT givenname, surname, gender FROM patient ORDER BY identifier";
		List<Map<String, Object>> before = scratch.queryForList(patients);
		// Maps each given name to its gender before the run; toMap throws on a duplicate key, so
		// all patients here must have distinct given names.
		Map<Object, Object> genders = before.stream().collect(Collectors.toMap(p -> p.get("givenname"), p -> p.get("gender")));

		anonymize(url);
		List<Map<String, Object>> after = scratch.queryForList(patients);
		// names are swapped between the patients, each gender goes with its given name
		assertThat(after).extracting(p -> p.get("surname")).containsExactlyInAnyOrderElementsOf(before.stream().map(p -> p.get("surname")).toList());
		assertThat(after).extracting(p -> p.get("givenname")).containsExactlyInAnyOrderElementsOf(genders.keySet());
		assertThat(after).allSatisfy(p -> assertThat(p.get("gender")).isEqualTo(genders.get(p.get("givenname"))));
		// At least one row must differ, so the names were really moved.
		assertThat(after).isNotEqualTo(before);
		// the admin keeps its login, the others get the free presets
		assertThat(scratch.queryForList("SELECT login FROM employee", String.class)).containsExactlyInAnyOrder("admin", "acme", "alpha");
		assertThat(scratch.queryForObject("SELECT is_admin FROM employee WHERE login = 'admin'", Boolean.class)).isTrue();
		// avatar and logo are gone with their thumbnails, the site holds its fake name
		assertThat(scratch.queryForObject("SELECT count(*) FROM image", Integer.class)).isZero();
		assertThat(scratch.queryForObject("SELECT count(*) FROM thumbnail", Integer.class)).isZero();
		// Every site has lost its logo and none keeps a name it had before, while the number of
		// sites stays the same.
		assertThat(scratch.queryForList("SELECT name FROM operating_site WHERE logo_identifier IS NULL", String.class))
				.hasSameSizeAs(sites).doesNotContainAnyElementsOf(sites);
	}

	/** Runs the program with profile anonymize against the given database and checks that it ends by itself. */
	private static void anonymize(String url) throws Exception {
		// Starts the java executable the tests run on, or java from the path if that is unknown,
		// with the test class path and the application's main class; port 0 picks free ports so it
		// doesn't clash with the running test server.
		Process process = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"), "-cp",
				System.getProperty("java.class.path"), Application.class.getName(), "--spring.profiles.active=anonymize",
				"--spring.config.additional-location=classpath:application-test.properties", "--spring.datasource.url=" + url,
				"--server.port=0", "--server.additionalPorts=0", "--logging.file.name=target/test-data/anonymize.log")
				.redirectErrorStream(true).redirectOutput(new File("target/test-data/anonymize.out")).start();
		// Waits up to 120 seconds; destroyForcibly then kills a process still running and has no
		// effect on one that has ended.
		boolean ended = process.waitFor(120, TimeUnit.SECONDS);
		process.destroyForcibly();
		// ended is checked before exitValue, which throws IllegalThreadStateException for a
		// process that hasn't exited.
		assertThat(ended).as("the anonymize run ends").isTrue();
		assertThat(process.exitValue()).isZero();
	}

	// Requires 201 and returns the response body's self href, a full URI that later calls use as a
	// path.
	private String create(String path, Map<String, Object> body) {
		ResponseEntity<Map> response = call(HttpMethod.POST, path, body, Map.class);
		assertThat(response.getStatusCode()).as(path).isEqualTo(HttpStatus.CREATED);
		return self(response.getBody());
	}

	private Map<String, Object> get(String path) {
		return call(HttpMethod.GET, path, null, Map.class).getBody();
	}

	// Returns the first collection under _embedded; every path used here yields a single one,
	// whatever its key.
	private List<Map<String, Object>> embedded(String path) {
		Map<String, List<Map<String, Object>>> embedded = (Map) get(path).get("_embedded");
		return embedded.values().iterator().next();
	}

	private List<Object> surnames(String path) {
		return embedded(path).stream().map(p -> p.get("surname")).toList();
	}

	private List<Object> activeModules() {
		return call(HttpMethod.GET, "/modules/getActiveModules", null, List.class).getBody().stream()
				.map(m -> ((Map) m).get("alias")).toList();
	}

	/** The notes of a worklist's entries on DAY in position order (done ones marked *), checking the positions are 1..n. */
	private List<String> positions(String worklist) {
		// sort=pos orders by position and size=100 keeps the entries on one page; the positions
		// must be exactly 1 to n, so any gap or duplicate fails the test.
		List<Map<String, Object>> entries = embedded("/worklistEntries/search/findByWorklist?size=100&sort=pos&worklist=" + worklist);
		assertThat(entries).extracting(e -> e.get("pos")).containsExactlyElementsOf(
				IntStream.rangeClosed(1, entries.size()).boxed().toList());
		// Done entries get a * appended, so a done entry with note a reads a*.
		return entries.stream().map(e -> e.get("note") + (Boolean.TRUE.equals(e.get("done")) ? "*" : "")).toList();
	}

	// Reads _links.self.href of a HAL resource.
	private static String self(Map<String, Object> resource) {
		return (String) ((Map) ((Map) resource.get("_links")).get("self")).get("href");
	}

	// Keeps the text after the last slash, so /tags/abc gives abc.
	private static String id(String uri) {
		return uri.substring(uri.lastIndexOf('/') + 1);
	}
}
