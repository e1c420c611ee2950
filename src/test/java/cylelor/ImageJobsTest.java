/*
 * Checks the image jobs end to end through the HTTP API, with the database read through
 * JdbcTemplate and the GDT folders on disk where a reply alone would not show the effect. Helpers
 * at the bottom build the fixtures the tests chain together: patient creates a patient, group an
 * image group for it, addImage uploads a generated picture into that group, and each returns the
 * new identifier, taken from the Location header or the JSON reply. The GDT tests first point the
 * shares at the folders, then write request files into GDT_IN and poll GDT_OUT for the CUBEOUT
 * file the server writes, reading it with records. Polling helpers wait about ten seconds before
 * giving up, since the inbox and export work asynchronously.
 */
package cylelor;

import static org.assertj.core.api.Assertions.assertThat;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The image jobs: cube files, image groups, patient images, thumbnails, search, attributes, GDT
 * export and inbox, avatar, patient PDF, counts and merge.
 */
@SuppressWarnings("unchecked")
class ImageJobsTest extends JobTestBase {

	/**
	 * The server writes its GDT answers into GDT_OUT and reads request files dropped into GDT_IN.
	 */
	private static final File GDT_IN = new File("target/test-data/gdt/in");
	private static final File GDT_OUT = new File("target/test-data/gdt/out");

	@Autowired
	private JdbcTemplate jdbc;

	@Test
	void uploadAndDownloadACubeFile() {
		byte[] jpeg = image("jpg", 40, 30);
		// The upload reply body is the new cube file id.
		String id = upload("/cubefiles/upload", jpeg, "image/jpeg", Map.of()).getBody();

		ResponseEntity<byte[]> download = call(HttpMethod.GET, "/cubefiles/" + id + "/download", null, byte[].class);
		assertThat(download.getHeaders().getContentType()).isEqualTo(MediaType.IMAGE_JPEG);
		assertThat(download.getBody()).isEqualTo(jpeg);
		// An id that was never stored answers 404 rather than an empty body.
		assertThat(call(HttpMethod.GET, "/cubefiles/" + UUID.randomUUID() + "/download", null, byte[].class).getStatusCode())
				.isEqualTo(HttpStatus.NOT_FOUND);
	}

	@Test
	void imageGroupWithTwoImagesDownloadsAsZipWithMetadataAndBodyMap() throws Exception {
		String patient = patient("Zip", null);
		String group = group(patient, "Left arm");
		addImage(group, image("jpg", 60, 40), "image/jpeg", "first", Map.of("createdDate", "2025-01-02"));
		addImage(group, image("png", 30, 60), "image/png", "second", Map.of("severity", severity("HIGH")));

		// the newest image (HIGH) sets the group's severity order
		assertThat(call(HttpMethod.GET, "/imagegroups/" + group, null, Map.class).getBody()).containsEntry("groupSeverity", 3);
		// The search replies as a HAL page, so the groups sit under _embedded.
		Map<String, Object> page = call(HttpMethod.GET, "/imagegroups/findByPatient?patient=" + patient, null, Map.class).getBody();
		assertThat(embedded(page, "imagegroups")).hasSize(1);

		byte[] zip = call(HttpMethod.GET, "/imagegroups/" + group + "/download?locale=en", null, byte[].class).getBody();
		Map<String, byte[]> entries = new HashMap<>();
		try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zip))) {
			// Each entry is read fully before the next one is opened, since getNextEntry closes
			// the current entry.
			for (ZipEntry e; (e = zis.getNextEntry()) != null;) {
				entries.put(e.getName(), zis.readAllBytes());
			}
		}
		// The metadata file and the body map sit at the top level, while the png check requires a
		// slash, so it matches a picture inside a folder and not body_map.png.
		assertThat(entries.keySet()).contains("metadata.txt", "body_map.png")
				.anyMatch(n -> n.endsWith(".jpg")).anyMatch(n -> n.endsWith(".png") && n.contains("/"));
		// The metadata holds the patient's surname, the group description, an image description
		// and the severity name.
		assertThat(new String(entries.get("metadata.txt"), StandardCharsets.UTF_8)).contains("Zip", "Left arm", "second", "HIGH");
		assertThat(ImageIO.read(new ByteArrayInputStream(entries.get("body_map.png")))).isNotNull();

		// a survey group's child without images is exported too
		create("/imagegroups", Map.of("patient", "/patients/" + patient, "parentImageGroup", "/imagegroups/" + group, "x", 0.4, "y", 0.3));
		assertThat(call(HttpMethod.GET, "/imagegroups/" + group + "/download?locale=en", null, byte[].class).getStatusCode()).isEqualTo(HttpStatus.OK);
	}

	@Test
	void patientImageDownloadsAttributesPositionTagsDiagnosesMoveAndDelete() throws Exception {
		String patient = patient("Actions", null);
		String group = group(patient, "Back");
		String img = addImage(group, image("jpg", 320, 200), "image/jpeg", "mole", Map.of());
		String base = "/patientImages/" + img;

		// The box keeps the aspect ratio: 320 by 200 fitted into 80 by 80 gives 80 wide and 200
		// times 80 divided by 320, which is 50 high.
		BufferedImage scaled = read(call(HttpMethod.GET, base + "/download?type=png&width=80&height=80", null, byte[].class));
		assertThat(scaled.getWidth()).isEqualTo(80);
		assertThat(scaled.getHeight()).isEqualTo(50);
		// The cropped variant fills the box exactly, cutting off the excess instead of shrinking.
		BufferedImage cropped = read(call(HttpMethod.GET, base + "/downloadCropped?width=50&height=50", null, byte[].class));
		assertThat(cropped.getWidth()).isEqualTo(50);
		assertThat(cropped.getHeight()).isEqualTo(50);
		byte[] zip = call(HttpMethod.POST, "/patientImages/downloadImages?images=" + img, null, byte[].class).getBody();
		assertThat(new ZipInputStream(new ByteArrayInputStream(zip)).getNextEntry().getName()).endsWith(".jpg");

		// The parameter name is spelled as the endpoint expects it; the reply is the image with
		// its group.
		assertThat(call(HttpMethod.PUT, base + "/addAttribute?attributeName=ZOOM&attributeValue=2.5&attributeEditbale=false", null,
				Map.class).getBody()).containsKey("imageGroup");
		call(HttpMethod.PUT, base + "/addAttribute?attributeName=ACCESSORY&attributeValue=lens", null, String.class);
		call(HttpMethod.PUT, base + "/deleteAttribute?attributeName=ACCESSORY", null, String.class);
		// After ACCESSORY is deleted only ZOOM is left, stored as not editable with its double
		// value.
		assertThat(jdbc.queryForList("SELECT t.name || ':' || a.editable || ':' || a.double_value FROM patient_image_attribute a "
				+ "JOIN patient_image_attribute_type t ON t.identifier = a.patient_image_attribute_type_identifier "
				+ "WHERE a.patient_image_identifier = ?", String.class, UUID.fromString(img))).containsExactly("ZOOM:false:2.5");
		// A decimal comma is accepted as 3.5, and queryForObject would fail on two rows, so adding
		// ZOOM again replaces the row instead of adding one.
		call(HttpMethod.PUT, base + "/addAttribute?attributeName=ZOOM&attributeValue=3,5", null, String.class);
		assertThat(jdbc.queryForObject("SELECT double_value FROM patient_image_attribute WHERE patient_image_identifier = ?", Double.class,
				UUID.fromString(img))).isEqualTo(3.5);

		Map<String, Object> position = Map.of("x", 1.5, "y", 2.5, "scaleX", 1.0, "scaleY", 1.0, "angle", 90.0);
		call(HttpMethod.PUT, base + "/saveImagePosition?view=1", position, String.class);
		// The second save carries only x and angle, and the read below sees those values for the
		// same view.
		call(HttpMethod.PUT, base + "/saveImagePosition?view=1", Map.of("x", 3.0, "angle", 45.0), String.class);
		assertThat(call(HttpMethod.GET, base + "/getImagePosition?view=1", null, Map.class).getBody())
				.containsEntry("x", 3.0).containsEntry("angle", 45.0);
		call(HttpMethod.DELETE, base + "/deleteImagePosition?view=1", null, String.class);
		// Once the position is deleted the read answers with no body.
		assertThat(call(HttpMethod.GET, base + "/getImagePosition?view=1", null, String.class).getBody()).isNull();

		call(HttpMethod.PUT, base + "/createAndAddTag?tagName=Keep", null, String.class);
		call(HttpMethod.PUT, base + "/createAndAddTag?tagName=Drop", null, String.class);
		// removeTag takes the tag's id, so it is looked up by name in the table.
		call(HttpMethod.PUT, base + "/removeTag?tag=" + tagId("Drop"), null, String.class);
		assertThat(names(call(HttpMethod.GET, base + "/tags", null, Map.class).getBody(), "tags", "name")).containsExactly("Keep");
		call(HttpMethod.PUT, base + "/createAndAddDiagnosis?diagnosisGroup=" + diagnosisGroup() + "&shortText=Naevus", null, String.class);
		assertThat(names(call(HttpMethod.GET, base + "/diagnoses", null, Map.class).getBody(), "diagnoses", "shortText"))
				.containsExactly("Naevus");

		// PATCH copies the listed fields; a body without identifier keeps the image's id
		Map<String, Object> patch = Map.of("description", "patched", "width", 320, "height", 200, "imageType", "JPEG",
				"createdAt", "2025-02-03T10:00:00.000+00:00");
		// The PATCH answers 204 with no body, so the change is checked in the table.
		assertThat(call(HttpMethod.PATCH, base, patch, String.class).getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);
		assertThat(jdbc.queryForObject("SELECT description FROM patient_image WHERE identifier = ?", String.class,
				UUID.fromString(img))).isEqualTo("patched");
		// the REST resource's own item and searches answer beside the controller's handlers
		assertThat(call(HttpMethod.GET, base, null, Map.class).getBody()).containsEntry("description", "patched");
		assertThat((Map<String, Object>) call(HttpMethod.GET, "/patientImages/search", null, Map.class).getBody().get("_links"))
				.containsKey("findAllDeletedPatientImages");

		// moving the only image (asked accepting any type) deletes its old group; the image gets the next number in the new group
		String target = group(patient, "Target");
		addImage(target, image("png", 20, 20), "image/png", "other", Map.of());
		HttpHeaders anyType = headers(adminSession);
		anyType.setAccept(List.of(MediaType.ALL));
		assertThat(rest.exchange(base + "/updateImageGroup/" + target, HttpMethod.POST, new HttpEntity<>(anyType), String.class).getStatusCode())
				.isEqualTo(HttpStatus.OK);
		assertThat(call(HttpMethod.GET, "/imagegroups/" + group, null, String.class).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
		// The target already holds one image, so the moved image becomes number 2 there.
		assertThat(jdbc.queryForObject("SELECT external_id FROM patient_image WHERE identifier = ?", Integer.class, UUID.fromString(img)))
				.isEqualTo(2);

		// Deletion only marks the image: it is still found by the search for deleted images, yet
		// no longer downloadable.
		assertThat(call(HttpMethod.DELETE, "/patientImages/deleteimage/" + img, null, String.class).getStatusCode())
				.isEqualTo(HttpStatus.NO_CONTENT);
		assertThat(names(call(HttpMethod.GET, "/patientImages/search/findAllDeletedPatientImages", null, Map.class).getBody(), "patientImages",
				"description")).contains("patched");
		assertThat(call(HttpMethod.GET, base + "/download", null, String.class).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
	}

	@Test
	void unknownIdsGetTheHandlersOwnAnswers() {
		// Each endpoint gets an id that does not exist and must answer with its own status or body
		// instead of an error page.
		String unknown = "/" + UUID.randomUUID();
		assertThat(call(HttpMethod.POST, "/patients" + unknown + "/removeAvatar", null, String.class).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
		assertThat(call(HttpMethod.POST, "/operatingSites" + unknown + "/removeLogo", null, String.class).getStatusCode())
				.isEqualTo(HttpStatus.NOT_FOUND);
		assertThat(call(HttpMethod.GET, "/imagegroups" + unknown + "/exportGDT", null, String.class).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
		assertThat(call(HttpMethod.POST, "/patientImages" + unknown + "/updateImageGroup" + unknown, null, String.class).getStatusCode())
				.isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(call(HttpMethod.GET, "/analyses/analyse" + unknown, null, String.class).getBody()).contains("Please provide an image.");
		assertThat(call(HttpMethod.GET, "/diagnoses" + unknown + "/getImageCount", null, Map.class).getBody()).containsEntry("count", 0);
	}

	@Test
	void thumbnailsAreCachedOnlyForTheConfiguredSizes() throws Exception {
		String file = upload("/cubefiles/upload", image("jpg", 400, 200), "image/jpeg", Map.of()).getBody();
		// Creating an image from a cube file replies with its identifier, size and type.
		Map<String, Object> created = call(HttpMethod.POST, "/images/createFromCubeFile?fileId=" + file, null, Map.class).getBody();
		String img = (String) created.get("identifier");
		assertThat(created).containsEntry("width", 400).containsEntry("imageType", "JPEG");

		byte[] first = call(HttpMethod.GET, "/images/" + img + "/download?width=100&height=100", null, byte[].class).getBody();
		byte[] again = call(HttpMethod.GET, "/images/" + img + "/download?width=100&height=100", null, byte[].class).getBody();
		// The second request with the same size must return the same bytes.
		assertThat(again).isEqualTo(first);
		assertThat(ImageIO.read(new ByteArrayInputStream(first)).getWidth()).isEqualTo(100);
		assertThat(read(call(HttpMethod.GET, "/images/" + img + "/downloadCropped?width=60&height=60", null, byte[].class)).getHeight())
				.isEqualTo(60);
		// Only 100 by 100 is among the configured sizes, so a 90 by 90 request is scaled but not
		// stored, and the table keeps a single row.
		call(HttpMethod.GET, "/images/" + img + "/download?width=90&height=90", null, byte[].class);
		assertThat(jdbc.queryForList("SELECT width || 'x' || height FROM thumbnail WHERE image_identifier = ?", String.class,
				UUID.fromString(img))).containsExactly("100x100");
		// the cropped variant of a cached size is cut to that size
		assertThat(read(call(HttpMethod.GET, "/images/" + img + "/downloadCropped?width=100&height=100", null, byte[].class)).getHeight())
				.isEqualTo(100);
	}

	@Test
	void searchesFindImagesByDescriptionDiagnosisTagAndExternalId() {
		// A random key keeps these searches from matching images left by other tests on the shared
		// database.
		String key = "k" + UUID.randomUUID().toString().substring(0, 8);
		String group = group(patient("Search", null), "Arm");
		String img = addImage(group, image("jpg", 20, 20), "image/jpeg", "mole " + key + " left", Map.of());
		call(HttpMethod.PUT, "/patientImages/" + img + "/createAndAddTag?tagName=" + key, null, String.class);
		call(HttpMethod.PUT, "/patientImages/" + img + "/createAndAddDiagnosis?diagnosisGroup=" + diagnosisGroup() + "&shortText=Dx " + key,
				null, String.class);
		// The group lists its images under _embedded; the first image's full external id is used
		// for the external id search.
		String fullId = (String) ((Map<String, Object>) embedded(call(HttpMethod.GET, "/imagegroups/" + group, null, Map.class).getBody(),
				"patientImages").get(0)).get("fullExternalId");

		// The description search gets the key in upper case, so it has to ignore case to find the
		// lowercase text.
		for (String search : List.of("descriptions?moduleAlias=MODULE_DERMATOLOGY&keyword=" + key.toUpperCase(), "diagnosis?keyword=" + key,
				"tags?keyword=" + key, "externalids?keyword=" + fullId)) {
			assertThat(names(call(HttpMethod.GET, "/imageSearch/" + search, null, Map.class).getBody(), "patientImages", "identifier"))
					.as(search).containsExactly(img);
		}
		// An unknown module alias is refused with 400.
		assertThat(call(HttpMethod.GET, "/imageSearch/descriptions?moduleAlias=NONE&keyword=x", null, String.class).getStatusCode())
				.isEqualTo(HttpStatus.BAD_REQUEST);
	}

	@Test
	void attributeTypesAreListedAndAnAttributeIsUpdated() {
		assertThat(names(call(HttpMethod.GET, "/patientImageAttributeType", null, Map.class).getBody(), "patientImageAttributeType", "name"))
				.contains("ACCESSORY", "POLARISATION", "ZOOM");
		String img = addImage(group(patient("Attr", null), "Leg"), image("jpg", 20, 20), "image/jpeg", "", Map.of());
		call(HttpMethod.PUT, "/patientImages/" + img + "/addAttribute?attributeName=ZOOM&attributeValue=2", null, String.class);
		// The attribute's own id is read from the table, since the addAttribute reply does not
		// give it.
		UUID attr = jdbc.queryForObject("SELECT identifier FROM patient_image_attribute WHERE patient_image_identifier = ?", UUID.class,
				UUID.fromString(img));

		// The REST resource for attributes is patched through a path ending in a slash, and only
		// doubleValue changes.
		call(HttpMethod.PATCH, "/patientImageAttribute/" + attr + "/", Map.of("doubleValue", 3.5), String.class);
		assertThat(jdbc.queryForObject("SELECT double_value FROM patient_image_attribute WHERE identifier = ?", Double.class, attr))
				.isEqualTo(3.5);
	}

	@Test
	void gdtExportWritesOne6310RecordPerImageInOrderWithTheImageFiles() throws Exception {
		gdtShares();
		String patient = patient("Gdt", "GDT-" + UUID.randomUUID().toString().substring(0, 6));
		// The newline in the description makes the export write the text as two lines, Shoulder
		// and right, each under the same field number.
		String group = group(patient, "Shoulder\nright");
		String older = addImage(group, image("jpg", 20, 20), "image/jpeg", "older", Map.of("createdDate", "2024-03-04"));
		// This image gets no created date, so it sorts last after the two dated ones.
		String newer = addImage(group, image("png", 20, 20), "image/png", "newer", Map.of());
		String middle = addImage(group, image("jpg", 20, 20), "image/jpeg", "middle", Map.of("createdDate", "2024-06-07"));

		// Names present before the export are remembered so the poll below can tell the new file
		// apart.
		Set<String> before = gdtOutFiles();
		call(HttpMethod.GET, "/imagegroups/" + group + "/exportGDT?locale=de", null, String.class);
		List<List<String>> records = records(newGdtFile(before));
		assertThat(records).hasSize(3);
		// The images appear sorted by created date, oldest first, and the first record carries its
		// id, type, file name, the description lines and the created date written day, month and
		// year without separators.
		assertThat(records.get(0)).contains("6302" + older, "6303JPEG", "6305" + older + ".jpg", "6220Shoulder", "6220right",
				"6220older", "620004032024");
		assertThat(records.get(1)).contains("6302" + middle, "6220middle");
		assertThat(records.get(2)).contains("6302" + newer, "6303PNG", "6305" + newer + ".png");
		for (List<String> record : records) {
			assertThat(record.get(0)).isEqualTo("8000" + "6310");
			// Each line counts its text plus the three digits of its length and the two line-end
			// characters, so with "3101Inbox" the line adds 9 plus 5, 14; the length line must
			// hold the sum over the record.
			int length = record.stream().mapToInt(l -> l.length() + 5).sum();
			assertThat(record).contains(String.format("8100%05d", length));
		}
		// The image files are written next to the GDT file, named by image id and extension.
		assertThat(new File(GDT_OUT, older + ".jpg")).exists();
		assertThat(new File(GDT_OUT, newer + ".png")).exists();

		before = gdtOutFiles();
		call(HttpMethod.GET, "/patientImages/" + newer + "/exportGDT", null, String.class);
		// Exporting a single image writes a file with exactly one record.
		assertThat(records(newGdtFile(before))).hasSize(1);
	}

	@Test
	void gdtInboxCreatesAPatientFrom6301AndAnswers6300With6301() throws Exception {
		gdtShares();
		// A number from the clock keeps this patient apart from those of earlier runs.
		String number = "IN" + (System.nanoTime() % 1000000);
		// A file ending in .tmp is left alone by the inbox, while PRAX.001 is read and then
		// removed.
		Files.writeString(new File(GDT_IN, "skip.tmp").toPath(), gdt("6301", "3000" + number, "3101Inbox", "3102Ida", "310301021980"));
		Files.writeString(new File(GDT_IN, "PRAX.001").toPath(),
				gdt("6301", "3000" + number, "3101Inbox", "3102Ida", "310301021980", "31102"));

		// The birthday line becomes an ISO date and the gender line maps to FEMALE.
		assertThat(patientWithNumber(number)).containsEntry("surname", "Inbox").containsEntry("givenname", "Ida").containsEntry("birthday", "1980-02-01")
				.containsEntry("gender", "FEMALE");
		assertThat(new File(GDT_IN, "PRAX.001")).doesNotExist();
		assertThat(new File(GDT_IN, "skip.tmp")).exists();

		Set<String> before = gdtOutFiles();
		// A request record with just the number is answered by a new file holding the patient's
		// full record, with the same lines as the one that created it.
		Files.writeString(new File(GDT_IN, "PRAX.002").toPath(), gdt("6300", "3000" + number));
		assertThat(records(newGdtFile(before))).singleElement().asList()
				.contains("80006301", "3000" + number, "3101Inbox", "3102Ida", "310301021980", "31102");
		// skip.tmp is removed by hand because the inbox never consumes it.
		Files.delete(new File(GDT_IN, "skip.tmp").toPath());

		// the one patient of that name and birthday without a number takes the number over
		String matched = patient("Match" + number, null);
		// The record names the surname and birthday of the patient created just above, who has no
		// number yet.
		Files.writeString(new File(GDT_IN, "PRAX.003").toPath(), gdt("6301", "3000M" + number, "3101Match" + number, "3102Ida", "310301021980"));
		assertThat(patientWithNumber("M" + number)).containsEntry("id", matched);
	}

	@Test
	void avatarIsUploadedReplacedDownloadedAndRemoved() throws Exception {
		String patient = patient("Avatar", null);
		String base = "/patients/" + patient;
		// The avatar reply body reports OK.
		assertThat(upload(base + "/updateAvatar", image("jpg", 120, 80), "image/jpeg", Map.of()).getBody()).contains("OK");
		BufferedImage avatar = read(call(HttpMethod.GET, base + "/downloadAvatar?width=64&height=64", null, byte[].class));
		// The avatar is cropped to the box, so 120 by 80 becomes 64 by 64.
		assertThat(avatar.getWidth()).isEqualTo(64);
		assertThat(avatar.getHeight()).isEqualTo(64);
		UUID avatarId = jdbc.queryForObject("SELECT avatar_identifier FROM patient WHERE identifier = ?", UUID.class, UUID.fromString(patient));

		// Replacing the avatar updates the existing avatar row, so the patient keeps the same
		// avatar id.
		upload(base + "/updateAvatar", image("png", 50, 100), "image/png", Map.of());
		assertThat(jdbc.queryForObject("SELECT avatar_identifier FROM patient WHERE identifier = ?", UUID.class, UUID.fromString(patient)))
				.isEqualTo(avatarId);
		// A 50 pixel wide picture is brought up to the 100 pixel box.
		assertThat(read(call(HttpMethod.GET, base + "/downloadAvatar?width=100&height=100", null, byte[].class)).getWidth()).isEqualTo(100);

		assertThat(call(HttpMethod.POST, base + "/removeAvatar", null, String.class).getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(call(HttpMethod.GET, base + "/downloadAvatar", null, String.class).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
		// Removing the avatar deletes its row, not only the link from the patient.
		assertThat(jdbc.queryForObject("SELECT count(*) FROM avatar WHERE identifier = ?", Integer.class, avatarId)).isZero();
	}

	@Test
	void patientPdfShowsThePatientTheSiteLogoAndTheImages() throws Exception {
		String patient = patient("Pdfpatient", null);
		addImage(group(patient, "Knee"), image("jpg", 60, 40), "image/jpeg", "knee mole", Map.of());
		// Any operating site serves, since the logo is removed again at the end.
		String site = jdbc.queryForObject("SELECT CAST(identifier AS varchar) FROM operating_site LIMIT 1", String.class);
		byte[] logo = image("png", 40, 40);
		upload("/operatingSites/" + site + "/updateLogo", logo, "image/png", Map.of());
		assertThat(read(call(HttpMethod.GET, "/operatingSites/" + site + "/downloadLogo?width=100&height=100", null, byte[].class))
				.getWidth()).isEqualTo(100);

		ResponseEntity<byte[]> pdf = call(HttpMethod.GET, "/patients/" + patient + "/download?locale=en&disposition=inline", null, byte[].class);
		// The logo is removed only after the PDF has been fetched, so the PDF was built with it.
		assertThat(call(HttpMethod.POST, "/operatingSites/" + site + "/removeLogo", null, String.class).getStatusCode())
				.isEqualTo(HttpStatus.OK);
		assertThat(pdf.getHeaders().getContentType()).isEqualTo(MediaType.APPLICATION_PDF);
		assertThat(pdf.getHeaders().getFirst(HttpHeaders.CONTENT_DISPOSITION)).startsWith("inline");
		// The text is extracted to find the patient's full name, the group and the image
		// description.
		try (PDDocument doc = PDDocument.load(pdf.getBody())) {
			assertThat(new PDFTextStripper().getText(doc)).contains("Ida Pdfpatient", "Knee", "knee mole");
			assertThat(doc.getPage(0).getResources().getXObjectNames()).hasSizeGreaterThanOrEqualTo(3); // logo, avatar, image
		}
	}

	@Test
	void countsOfImageGroupsPerPatientAndPerDay() {
		String patient = patient("Counts", null);
		// Each group holds one image; two share a created date and one has another.
		addImage(group(patient, "a"), image("jpg", 20, 20), "image/jpeg", "", Map.of("createdDate", "2024-05-06"));
		addImage(group(patient, "b"), image("jpg", 20, 20), "image/jpeg", "", Map.of("createdDate", "2024-05-06"));
		addImage(group(patient, "c"), image("jpg", 20, 20), "image/jpeg", "", Map.of("createdDate", "2024-07-08"));

		List<Map<String, Object>> counts = call(HttpMethod.GET, "/patients/getPatientImagesCount", null, List.class).getBody();
		// Only this patient's entry is checked, since the list covers every patient of the
		// database, and all three groups count as dermatology.
		assertThat(counts).filteredOn(c -> patient.equals(c.get("patient"))).singleElement()
				.isEqualTo(Map.of("patient", patient, "count", 3, "dermaCount", 3, "ophthaCount", 0));
		Map<String, Object> perDay = call(HttpMethod.GET, "/patients/" + patient + "/imagegroupsperdaycount", null, Map.class).getBody();
		// Keys are cut to the first ten characters, the date part, before comparing with two
		// groups on one day and one on the other.
		assertThat(perDay.entrySet().stream().collect(Collectors.toMap(e -> e.getKey().substring(0, 10), Map.Entry::getValue)))
				.isEqualTo(Map.of("2024-05-06", 2, "2024-07-08", 1));
	}

	@Test
	void mergeMovesTheImageGroupsAndMarksTheOtherPatientDeleted() {
		String number = "M" + (System.nanoTime() % 1000000);
		String base = patient("Mergebase", null);
		String other = patient("Mergeother", number);
		String group = group(other, "moved");
		addImage(group, image("jpg", 20, 20), "image/jpeg", "", Map.of());

		// Merging a patient with itself and with an unknown id are both refused with 400.
		assertThat(call(HttpMethod.POST, "/patients/" + base + "/merge?toMergeId=" + base, null, String.class).getStatusCode())
				.isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(call(HttpMethod.POST, "/patients/" + base + "/merge?toMergeId=" + UUID.randomUUID(), null, String.class).getStatusCode())
				.isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(call(HttpMethod.POST, "/patients/" + base + "/merge?toMergeId=" + other, null, String.class).getBody()).contains("ok");
		// The moved group now belongs to the base patient.
		assertThat(jdbc.queryForObject("SELECT CAST(patient_identifier AS varchar) FROM image_group WHERE identifier = ?", String.class,
				UUID.fromString(group))).isEqualTo(base);
		// The other patient is marked deleted but still holds the number.
		assertThat(call(HttpMethod.GET, "/patients/patientwithexternalidisdeleted/" + number, null, Boolean.class).getBody()).isTrue();

		call(HttpMethod.POST, "/patients/expandextid/" + number, null, String.class);
		// Expanding appends 36 characters, the length of a UUID string, to the deleted patient's
		// number, which frees the original number.
		assertThat(jdbc.queryForObject("SELECT external_patient_number FROM patient WHERE identifier = ?", String.class,
				UUID.fromString(other))).startsWith(number).hasSize(number.length() + 36);
		assertThat(call(HttpMethod.GET, "/patients/patientwithexternalidisdeleted/" + number, null, Boolean.class).getBody()).isFalse();
	}

	// helpers

	private static byte[] image(String format, int width, int height) {
		// The picture is an orange field with a blue oval over its middle half, so every scaled or
		// cropped variant still holds image data.
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.ORANGE);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.BLUE);
		g.fillOval(width / 4, height / 4, width / 2, height / 2);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// jpg and png are the formats used by the tests.
			ImageIO.write(img, format, out);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private static BufferedImage read(ResponseEntity<byte[]> response) throws Exception {
		// Asserting 200 first gives a clear failure instead of ImageIO reading an error body.
		assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
		return ImageIO.read(new ByteArrayInputStream(response.getBody()));
	}

	private ResponseEntity<String> upload(String path, byte[] bytes, String contentType, Map<String, String> fields) {
		MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
		HttpHeaders part = new HttpHeaders();
		part.setContentType(MediaType.parseMediaType(contentType));
		// Overriding getFilename gives the part a file name, so the multipart writer sends it as a
		// file rather than a plain field.
		form.add("file", new HttpEntity<>(new ByteArrayResource(bytes) {
			@Override
			public String getFilename() {
				return "upload";
			}
		}, part));
		// Extra form fields travel beside the file, such as createdDate, severity and
		// imageDescription.
		fields.forEach(form::add);
		ResponseEntity<String> response = call(HttpMethod.POST, path, form, String.class);
		// Every upload must answer 200; the path is named in the failure message.
		assertThat(response.getStatusCode()).as(path).isEqualTo(HttpStatus.OK);
		return response;
	}

	private String create(String path, Map<String, Object> body) {
		ResponseEntity<String> response = call(HttpMethod.POST, path, body, String.class);
		assertThat(response.getStatusCode()).as(path).isEqualTo(HttpStatus.CREATED);
		// The created resource's id is the last segment of its Location URI.
		String location = response.getHeaders().getLocation().toString();
		return location.substring(location.lastIndexOf('/') + 1);
	}

	private String patient(String surname, String externalNumber) {
		// Map.of rejects null values, so the body is copied into a HashMap before the external
		// number, which may be null, is put in.
		Map<String, Object> body = new HashMap<>(Map.of("givenname", "Ida", "surname", surname, "birthday", "1980-02-01", "gender", "FEMALE"));
		body.put("externalPatientNumber", externalNumber);
		return create("/patients", body);
	}

	private String group(String patient, String description) {
		// Every group is created at the same point on the body map.
		return create("/imagegroups", Map.of("patient", "/patients/" + patient, "description", description, "x", 0.4, "y", 0.3));
	}

	private String addImage(String group, byte[] bytes, String type, String description, Map<String, String> fields) {
		Map<String, String> all = new HashMap<>(fields);
		// The description is always sent, even when empty.
		all.put("imageDescription", description);
		String body = upload("/imagegroups/" + group + "/addPatientImage", bytes, type, all).getBody();
		// The id value is taken from the JSON reply; if no id field is found the regex does not
		// match and the whole body comes back unchanged.
		return body.replaceAll("(?s).*\"id\"\\s*:\\s*\"([^\"]+)\".*", "$1");
	}

	private String severity(String name) {
		// queryForObject needs exactly one matching row and throws otherwise.
		return jdbc.queryForObject("SELECT CAST(identifier AS varchar) FROM patient_image_severity WHERE severity = ?", String.class, name);
	}

	private String tagId(String name) {
		// The tag name must match exactly one row, or queryForObject throws.
		return jdbc.queryForObject("SELECT CAST(identifier AS varchar) FROM tag WHERE name = ?", String.class, name);
	}

	private String diagnosisGroup() {
		// A new diagnosis group is created on each call.
		return create("/diagnosisGroups", Map.of("name", "Own findings"));
	}

	private static List<Object> embedded(Map<String, Object> hal, String rel) {
		// The relation's list is read from the reply's _embedded map.
		return (List<Object>) ((Map<String, Object>) hal.get("_embedded")).get(rel);
	}

	private static List<Object> names(Map<String, Object> hal, String rel, String key) {
		// One value is picked from each embedded item, keeping the order of the reply.
		return embedded(hal, rel).stream().map(o -> ((Map<String, Object>) o).get(key)).collect(Collectors.toList());
	}

	/** Points the GDT shares at gdt.inpath and gdt.outpath; the simulator accepts at random, so it is asked until it does. */
	private void gdtShares() {
		// Both shares are given by name and switched on.
		Map<String, Object> smb = Map.of("SMBConfig", Map.of("gDTin", Map.of("name", "gdtin", "active", true), "gDTout",
				Map.of("name", "gdtout", "active", true)));
		// At most 50 attempts are made before giving up.
		for (int i = 0; i < 50; i++) {
			if (call(HttpMethod.POST, "/cubeos/smbconfig", smb, String.class).getBody().contains("\"OK\"")) {
				return;
			}
		}
		throw new IllegalStateException("SMB config not accepted");
	}

	/** The patient with the external number, once the GDT inbox has stored it (null after 10 s). */
	private Map<String, Object> patientWithNumber(String number) throws Exception {
		// Polls up to 100 times with 100 ms between tries, stopping at the first non-null reply.
		Map<String, Object> patient = null;
		for (int i = 0; i < 100 && patient == null; i++) {
			Thread.sleep(100);
			patient = call(HttpMethod.GET, "/patients/search/findByExternalPatientNumber?extnumber=" + number, null, Map.class).getBody();
		}
		return patient;
	}

	private static Set<String> gdtOutFiles() {
		// Only CUBEOUT files count, so the image files written beside them are ignored.
		return Set.copyOf(Arrays.asList(GDT_OUT.list((dir, name) -> name.startsWith("CUBEOUT."))));
	}

	private static File newGdtFile(Set<String> before) throws Exception {
		// About ten seconds of polling at 100 ms steps before the test fails.
		for (int i = 0; i < 100; i++) {
			for (String name : GDT_OUT.list((dir, name) -> name.startsWith("CUBEOUT."))) {
				// The first name that was not there before is taken as the new file.
				if (!before.contains(name)) {
					return new File(GDT_OUT, name);
				}
			}
			Thread.sleep(100);
		}
		throw new IllegalStateException("no new GDT file");
	}

	/** The records of a GDT file, each a list of its lines without the length prefix. */
	private static List<List<String>> records(File file) throws Exception {
		List<List<String>> records = new ArrayList<>();
		// GDT files are read as ISO 8859-1.
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1)) {
			// The three digits of the length come first, so a line whose text starts with 8000
			// opens a new record; a file must start with such a line, or adding to the last record
			// fails on an empty list.
			if (line.startsWith("8000", 3)) {
				records.add(new ArrayList<>());
			}
			records.get(records.size() - 1).add(line.substring(3));
		}
		return records;
	}

	private static String gdt(String satzart, String... rows) {
		StringBuilder sb = new StringBuilder();
		// The 8000 line with the record type comes first, followed by the given lines.
		for (String row : Stream.concat(Stream.of("8000" + satzart), Arrays.stream(rows)).toArray(String[]::new)) {
			// Each line is prefixed by its total length in three digits: "3000" plus a number of 8
			// characters is 12 characters, plus 3 for the prefix and 2 for CR LF gives 017.
			sb.append(String.format("%03d%s\r\n", row.length() + 5, row));
		}
		return sb.toString();
	}
}
