/*
 * Drives the import and exchange paths end to end against the running program. Each test feeds
 * input the way an outside system would: a file dropped in the HL7 inbox, DICOM objects sent over
 * the network by dcmtk command-line tools, a folder under the external sources root, or a cleanup
 * request. It then checks the outcome through the REST API and by direct SQL on the database. The
 * helper await polls for asynchronous results, and dcmtk runs one tool and returns its exit code.
 * The cleanup test empties shared tables and finishes by calling reInit so that the tests after it
 * find the base data again.
 */
package cylelor;

import static org.assertj.core.api.Assertions.assertThat;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.imageio.ImageIO;
import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

import cylelor.model.cubeconfig.SMBShare;
import cylelor.model.cubeconfig.SMBType;
import cylelor.repository.cubeconfig.SMBShareRepository;
import db.DatabaseInitializer;

/**
 * The import and exchange jobs: HL7 inbox, DICOM receiver (Debian's dcmtk as the modality),
 * external image sources and the data cleanup.
 */
@SuppressWarnings("unchecked")
class ImportsJobsTest extends JobTestBase {

	/**
	 * Working folder where the DICOM test files are created before being sent to the receiver.
	 */
	private static final File PEER = new File("target/test-data/dicom-peer");

	@Autowired
	private JdbcTemplate jdbc;

	/**
	 * Used to open a raw connection that holds a table lock outside Spring's transactions.
	 */
	@Autowired
	private DataSource dataSource;

	@Autowired
	private SMBShareRepository smbShareRepository;

	/**
	 * Its reInit restores the base data after the cleanup test has emptied the tables.
	 */
	@Autowired
	private DatabaseInitializer databaseInitializer;

	@Test
	void genieAdtFilesInTheHl7InboxCreateAndThenUpdateThePatient() throws Exception {
		// The inbox folder is created by the static block of JobTestBase before the program
		// starts.
		File inbox = new File("target/test-data/hl7/in");
		// The three placeholders are the trigger event in MSH-9, the control id in MSH-10 and the
		// trigger repeated in EVN-1.
		String msh = "MSH|^~\\&|Genie|PRACTICE|CUBE|SITE|20240101120000||ADT^%s|%s|P|2.4\rEVN|%s|20240101120000\r";
		// The PID-13 repetitions give three contacts. The PRN/PH components 61, 2 and 98765432 are
		// expected back joined as phone_number 61298765432, the PRN/CP number becomes
		// cell_phone_number, and the NET entry becomes email.
		Files.writeString(new File(inbox, "a28.hl7").toPath(), String.format(msh, "A28", "MSG1", "A28")
				+ "PID|1||H1-4711^^^Genie^MR||Doe^John^^^Dr||19800517|M|||1 Main St^Unit 2^Sydney^NSW^2000^AU||"
				+ "^PRN^PH^^61^2^98765432~^PRN^CP^^^^0412345678~^NET^Internet^john@example.org\r", StandardCharsets.UTF_8);
		// Polls until a patient row with this external number exists, so the import has run.
		Map<String, Object> patient = await(() -> patientsWithNumber("H1-4711").stream().findFirst().orElse(null));
		assertThat(patient).containsEntry("surname", "Doe").containsEntry("givenname", "John").containsEntry("title", "Dr")
				.containsEntry("gender", "MALE").containsEntry("phone_number", "61298765432")
				.containsEntry("cell_phone_number", "0412345678").containsEntry("email", "john@example.org");
		// A processed message is removed from the inbox.
		assertThat(new File(inbox, "a28.hl7")).doesNotExist();

		// another control id (MSH-10), the same patient number (PID-3): the patient is updated
		Files.writeString(new File(inbox, "a30.hl7").toPath(), String.format(msh, "A30", "MSG2", "A30")
				+ "PID|1||H1-4711^^^Genie^MR||Doe^Johnny||19800517|M\r", StandardCharsets.UTF_8);
		// The lambda returns null until the changed given name is stored, which keeps await
		// polling.
		await(() -> patientsWithNumber("H1-4711").stream().anyMatch(p -> "Johnny".equals(p.get("givenname"))) ? true : null);
		// Exactly one row shows that the A30 message changed the existing patient instead of
		// adding a second one.
		assertThat(patientsWithNumber("H1-4711")).hasSize(1);
	}

	@Test
	void dicomServerAnswersEchoAndStoresDocumentsAndPhotographsForThePatient() throws Exception {
		// The receiver is stopped first, so that the test controls when it starts.
		assertThat(call(HttpMethod.POST, "/dicom/stopServer", null, Void.class).getStatusCode()).isEqualTo(HttpStatus.OK);
		PEER.mkdirs();
		File pdf = new File(PEER, "report.pdf");
		Files.writeString(pdf.toPath(), "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj 2 0 obj<</Type/Pages/Kids[3 0 R]"
				+ "/Count 1>>endobj 3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 99 99]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n");
		File jpeg = new File(PEER, "fundus.jpg");
		ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpeg", jpeg);
		// Wraps the PDF into a DICOM document for patient H2-1. Exit code zero means the tool
		// succeeded.
		assertThat(dcmtk("pdf2dcm", "+pn", "Doe^Jane", "+pi", "H2-1", "+pb", "19750101", "+ps", "F", pdf.getPath(), PEER + "/report.dcm")).isZero();
		assertThat(dcmtk("img2dcm", "-oph", "--no-checks", "-k", "PatientName=Doe^Jane", "-k", "PatientID=H2-1", "-k",
				"ImageType=ORIGINAL\\PRIMARY", "-k", "ImageLaterality=L", "-k", "SeriesDescription=Fundus", jpeg.getPath(),
				PEER + "/fundus.dcm")).isZero();
		// a derived frame holds Y, V and U in the red, green and blue channels: Y 150, V 200, U 128 is a red
		BufferedImage yvu = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
		// Walks the 32×24 pixels row by row: i % 32 is x and i / 32 is y, so i = 33 is pixel (1,
		// 1).
		for (int i = 0; i < 32 * 24; i++) {
			yvu.setRGB(i % 32, i / 32, new Color(150, 200, 128).getRGB());
		}
		ImageIO.write(yvu, "jpeg", new File(PEER, "oct.jpg"));
		// DERIVED in ImageType marks this frame as the derived kind, and it is filed under a
		// second patient, H2-2.
		assertThat(dcmtk("img2dcm", "-oph", "--no-checks", "-k", "PatientName=Doe^Jane", "-k", "PatientID=H2-2", "-k",
				"ImageType=DERIVED\\PRIMARY", PEER + "/oct.jpg", PEER + "/oct.dcm")).isZero();

		assertThat(call(HttpMethod.POST, "/dicom/startServer", null, Void.class).getStatusCode()).isEqualTo(HttpStatus.OK);
		try {
			// An echo addressed to the receiver's AE title succeeds, while one to another title is
			// refused.
			assertThat(dcmtk("echoscu", "-aec", "CUBE", "127.0.0.1", "21337")).isZero();
			assertThat(dcmtk("echoscu", "-aec", "OTHER", "127.0.0.1", "21337")).isNotZero();
			// -xy in the later sends proposes JPEG baseline transfer, whereas this PDF document
			// goes in the default encoding.
			assertThat(dcmtk("storescu", "-aec", "CUBE", "127.0.0.1", "21337", PEER + "/report.dcm")).isZero();
			// a start while the receiver runs binds it again
			for (int i = 0; i < 3; i++) {
				assertThat(call(HttpMethod.POST, "/dicom/startServer", null, Void.class).getStatusCode()).isEqualTo(HttpStatus.OK);
				assertThat(dcmtk("echoscu", "-aec", "CUBE", "127.0.0.1", "21337")).isZero();
			}
			// the photograph stays JPEG encoded, as a fundus camera sends it
			assertThat(dcmtk("storescu", "-xy", "-aec", "CUBE", "127.0.0.1", "21337", PEER + "/fundus.dcm")).isZero();
			assertThat(dcmtk("storescu", "-xy", "-aec", "CUBE", "127.0.0.1", "21337", PEER + "/oct.dcm")).isZero();
		} finally {
			// Runs in finally so that a failed assertion does not leave the port bound for later
			// tests.
			assertThat(call(HttpMethod.POST, "/dicom/stopServer", null, Void.class).getStatusCode()).isEqualTo(HttpStatus.OK);
		}
		// Once stopped, nothing answers on the port.
		assertThat(dcmtk("echoscu", "-aec", "CUBE", "127.0.0.1", "21337")).isNotZero();

		// The PDF arrives as a single document of type DOCUMENT.
		assertThat(jdbc.queryForList("SELECT d.ophthalmology_data_type FROM ophthalmology_document d JOIN patient p"
				+ " ON p.identifier = d.patient_identifier WHERE p.external_patient_number = 'H2-1'", String.class))
				.containsExactly("DOCUMENT");
		// Laterality L is stored as OCULUS_SINISTER, the series description becomes the group
		// description, and width 32 comes from the 32×24 JPEG.
		assertThat(jdbc.queryForList("SELECT g.description, i.ocular_position, i.width FROM ophthalmology_images i"
				+ " JOIN ophthalmology_image_group g ON g.identifier = i.ophthalmology_image_group_identifier"
				+ " JOIN patient p ON p.identifier = g.patient_identifier WHERE p.external_patient_number = 'H2-1'"))
				.containsExactly(Map.of("description", "Fundus", "ocular_position", "OCULUS_SINISTER", "width", 32));
		// the patient name is family^given
		assertThat(jdbc.queryForMap("SELECT surname, givenname FROM patient WHERE external_patient_number = 'H2-1'"))
				.containsEntry("surname", "Doe").containsEntry("givenname", "Jane");
		// Cast to text so the UUID can be placed in the download URL.
		String oct = jdbc.queryForObject("SELECT CAST(i.identifier AS varchar) FROM ophthalmology_images i JOIN ophthalmology_image_group g"
				+ " ON g.identifier = i.ophthalmology_image_group_identifier JOIN patient p ON p.identifier = g.patient_identifier"
				+ " WHERE p.external_patient_number = 'H2-2'", String.class);
		// Decodes the downloaded image and samples its centre pixel (16, 12).
		Color red = new Color(ImageIO.read(new ByteArrayInputStream(call(HttpMethod.GET, "/ophthalmologyImages/" + oct + "/download", null,
				byte[].class).getBody())).getRGB(16, 12));
		// The stored red channel was 150, so red above 240 shows that the download converted Y/V/U
		// to RGB instead of returning the channels as written.
		assertThat(red.getRed()).isGreaterThan(240);
		assertThat(red.getBlue()).isLessThan(170);
	}

	@Test
	void externalSourcesListTheImagesOfAShareAndDownloadOne() throws Exception {
		File folder = new File("target/test-data/externalsources/camera/2024");
		folder.mkdirs();
		// noise, so the PNG is larger than the response buffer
		BufferedImage noise = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
		// A fixed seed makes the same image on every run, and random pixels barely compress, which
		// keeps the PNG large.
		Random random = new Random(7);
		for (int i = 0; i < 80 * 60; i++) {
			noise.setRGB(i % 80, i / 80, random.nextInt());
		}
		File png = new File(folder, "scan.png");
		ImageIO.write(noise, "png", png);
		SMBShare share = new SMBShare();
		share.setSmbType(SMBType.EXTERNAL_IMAGE_SOURCES);
		share.setName("camera");
		share.setComment("Fundus camera");
		share.setActive(true);
		// Removing every other share leaves only this one, so the listing has a single source.
		smbShareRepository.deleteAll();
		smbShareRepository.save(share);

		List<Map<String, Object>> sources = call(HttpMethod.GET, "/externalSources", null, List.class).getBody();
		assertThat(sources).singleElement().satisfies(s -> assertThat(s).containsEntry("name", "camera"));
		// The share name "camera" resolves to the folder of the same name under the external
		// sources root, so the image is reported in /camera/2024/ with its 80×60 size.
		assertThat((List<Map<String, Object>>) sources.get(0).get("images")).singleElement().satisfies(i -> assertThat(i)
				.containsEntry("name", "scan.png").containsEntry("path", "/camera/2024/").containsEntry("width", 80)
				.containsEntry("height", 60).containsEntry("fileType", "PNG"));

		ResponseEntity<byte[]> download = call(HttpMethod.GET, "/externalSources/download/camera/2024/scan.png?disposition=download",
				null, byte[].class);
		assertThat(download.getBody()).isEqualTo(Files.readAllBytes(png.toPath()));
		// The Content-Length must equal the file size, so the full file was streamed and not just
		// the first buffer.
		assertThat(download.getHeaders().getContentLength()).isEqualTo(png.length());
		assertThat(download.getHeaders().getContentType().toString()).isEqualTo("image/png");
		// disposition=download yields an attachment.
		assertThat(download.getHeaders().getContentDisposition().getType()).isEqualTo("attachment");
	}

	@Test
	void dataCleanupEmptiesImageAndPatientDataAndUsersAndReloadsTheBaseData() throws Exception {
		String cleanup = "/datacleanup/cleanup";
		call(HttpMethod.POST, "/patients", Map.of("givenname", "Clean", "surname", "Me", "gender", "UNKNOWN"), String.class);
		// A wrong session password is rejected with 400, and the patient is still there, as
		// checked below.
		assertThat(call(HttpMethod.POST, cleanup, Map.of("parts", List.of("PATIENT_DATA"), "sessionPassword", "wrong"), String.class)
				.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		// An empty list of parts is also rejected, even with the right password.
		assertThat(call(HttpMethod.POST, cleanup, Map.of("parts", List.of(), "sessionPassword", "admin"), String.class)
				.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(jdbc.queryForObject("SELECT count(*) FROM patient WHERE surname = 'Me'", Integer.class)).isEqualTo(1);

		CompletableFuture<ResponseEntity<String>> run;
		// a lock held on the patient table keeps the cleanup running until the 503 was seen
		try (Connection lock = dataSource.getConnection(); Statement statement = lock.createStatement()) {
			// Turning autocommit off keeps the lock held until commit.
			lock.setAutoCommit(false);
			// The cleanup's work on the patient table blocks on this lock, so it is still running
			// while /version is polled.
			statement.execute("LOCK TABLE patient IN ACCESS EXCLUSIVE MODE");
			run = CompletableFuture.supplyAsync(() -> call(HttpMethod.POST, cleanup,
					Map.of("parts", List.of("IMAGE_DATA", "PATIENT_DATA"), "sessionPassword", "admin"), String.class));
			// While the cleanup runs, the program answers 503 to other requests. The lambda
			// returns null until that is seen.
			await(() -> call(HttpMethod.GET, "/version", null, String.class).getStatusCode() == HttpStatus.SERVICE_UNAVAILABLE ? true : null);
			// Committing releases the lock, so the blocked cleanup can finish.
			lock.commit();
		}
		assertThat(run.get(60, TimeUnit.SECONDS).getStatusCode()).isEqualTo(HttpStatus.OK);
		// After the cleanup, normal requests are served again.
		assertThat(call(HttpMethod.GET, "/version", null, String.class).getStatusCode()).isEqualTo(HttpStatus.OK);
		// only the reloaded sample patient with its image is left
		assertThat(jdbc.queryForList("SELECT surname FROM patient", String.class)).containsExactly("Mustermann");
		// The one remaining patient image belongs to the reloaded sample patient. The
		// ophthalmology images from the DICOM test are gone.
		assertThat(jdbc.queryForObject("SELECT count(*) FROM patient_image", Integer.class)).isEqualTo(1);
		assertThat(jdbc.queryForObject("SELECT count(*) FROM ophthalmology_images", Integer.class)).isZero();
		// These settings rows show that the base data and sample patient imports ran again.
		assertThat(jdbc.queryForList("SELECT name FROM settings", String.class)).contains("BASEDATA_IMPORTED", "MUSTERPATIENT_IMPORTED");

		// the users go with what belongs to them; what only names them forgets them
		String employee = call(HttpMethod.POST, "/employees", Map.of("login", "jobcleaner", "password", "x", "surname", "Cleaner"),
				String.class).getHeaders().getLocation().getPath();
		// The employee UUID is the last segment of the Location path, and every patient image is
		// assigned to it as doctor.
		jdbc.update("UPDATE patient_image SET doctor_identifier = ?::uuid", employee.substring(employee.lastIndexOf('/') + 1));
		call(HttpMethod.POST, "/worklists", Map.of("name", "Cleaner's list", "employee", employee), String.class);
		call(HttpMethod.POST, "/pathologyRequest", Map.of("pathologyProvider", "/pathologyProvider/" + PathologyJobsTest.PROVIDER,
				"employee", employee, "patient", "/patients/" + PathologyJobsTest.PATIENT, "data", "{}"), String.class);
		try {
			assertThat(call(HttpMethod.POST, cleanup, Map.of("parts", List.of("USERS", "PATIENT_DATA"), "sessionPassword", "admin"),
					String.class).getStatusCode()).isEqualTo(HttpStatus.OK);
			// The employee and the pathology request that belongs to it are deleted, while the
			// worklist that only names the employee stays with a null employee.
			assertThat(jdbc.queryForObject("SELECT count(*) FROM employee", Integer.class)).isZero();
			assertThat(jdbc.queryForObject("SELECT count(*) FROM pathology_request", Integer.class)).isZero();
			assertThat(jdbc.queryForObject("SELECT count(*) FROM worklist WHERE name = 'Cleaner''s list' AND employee_identifier IS NULL",
					Integer.class)).isEqualTo(1);
			assertThat(jdbc.queryForList("SELECT surname FROM patient", String.class)).containsExactly("Mustermann");
		} finally {
			// the admin comes back with the base data, for the tests that follow
			jdbc.update("DELETE FROM settings WHERE name = 'BASEDATA_IMPORTED'");
			databaseInitializer.reInit();
		}
	}

	/**
	 * Returns every matching row, so the list is empty when no patient has the number yet.
	 */
	private List<Map<String, Object>> patientsWithNumber(String number) {
		return jdbc.queryForList("SELECT * FROM patient WHERE external_patient_number = ?", number);
	}

	/** Runs a dcmtk tool and returns its exit code. */
	private static int dcmtk(String... command) throws Exception {
		// The tool is looked up by name on the PATH, and inheritIO sends its output to the test's
		// console.
		Process process = new ProcessBuilder(command).inheritIO().start();
		// Fails if the tool has not exited within 60 s.
		assertThat(process.waitFor(60, TimeUnit.SECONDS)).isTrue();
		return process.exitValue();
	}

	/** Polls until the value is not null (at most 30 s). */
	private static <T> T await(Supplier<T> value) throws InterruptedException {
		// The deadline is 30 s with 100 ms sleeps between tries, so the supplier is called about
		// 300 times at most. An exception thrown by the supplier ends the wait at once.
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			T result = value.get();
			if (result != null) {
				return result;
			}
		}
		throw new AssertionError("condition not reached within 30 s");
	}
}
