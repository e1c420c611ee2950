/*
 * Tests the ophthalmology REST endpoints as the admin: document upload with download and previews,
 * image groups with images from an upload or a share folder, ZIP download, image attributes and
 * refraction data CRUD. Multipart forms are built from ByteArrayResource parts that carry a
 * filename, while JSON bodies are sent as JsonNode. The helper path turns the Location of each
 * creation into a server-relative path, and later requests are built on that path. Each test makes
 * its own patient through newPatient, so the tests do not depend on each other's data.
 */
package cylelor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/** Jobs E1 (ophthalmology documents) and E2 (image groups, images, attributes, refraction data). */
class OphthalmologyJobsTest extends JobTestBase {

	private static final String UNKNOWN = "/00000000-0000-0000-0000-000000000000";

	@Test
	void e1UploadDocumentDownloadItAndItsPreviews() throws Exception {
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		// A one-page PDF with a 144×72 point page. Its preview is expected at the same size in
		// pixels.
		try (PDDocument document = new PDDocument()) {
			document.addPage(new PDPage(new PDRectangle(144, 72)));
			document.save(pdf);
		}
		MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
		form.add("file", part(pdf.toByteArray(), "report.pdf", "application/pdf"));
		// The form takes only the patient's UUID, not its URI.
		form.add("patient", id(newPatient()));
		// A date without a time is accepted as createdDate.
		form.add("createdDate", "2024-03-12");
		String document = path(call(HttpMethod.POST, "/ophthalmologyDocument/addDocument", form, JsonNode.class));

		ResponseEntity<byte[]> file = call(HttpMethod.GET, document + "/download", null, byte[].class);
		assertArrayEquals(pdf.toByteArray(), file.getBody());
		assertTrue(file.getHeaders().getContentDisposition().getFilename().endsWith(".pdf"));
		assertSize(144, 72, call(HttpMethod.GET, document + "/downloadPreview?type=png", null, byte[].class));
		// The cropped preview has exactly the requested 50×50 size, whatever the page's aspect.
		assertSize(50, 50, call(HttpMethod.GET, document + "/downloadPreviewCropped?type=png&width=50&height=50", null, byte[].class));
	}

	@Test
	void aDocumentOfUnknownContentKeepsItsCreatedInstantAndDownloadsAsRaw() {
		MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
		form.add("file", part(new byte[] {1, 2, 3}, "notes.bin", "application/octet-stream"));
		form.add("patient", id(newPatient()));
		// 10:00 at +05:00 is 05:00 UTC. The assertion below compares instants, so the offset the
		// server answers with does not matter.
		form.add("createdDate", "2024-03-12T10:00:00.000+05:00");
		String document = path(call(HttpMethod.POST, "/ophthalmologyDocument/addDocument", form, JsonNode.class));

		assertEquals(Instant.parse("2024-03-12T05:00:00Z"),
				OffsetDateTime.parse(call(HttpMethod.GET, document, null, JsonNode.class).getBody().get("createdAt").asText()).toInstant());
		// Content that is not recognised is offered as a .raw file.
		assertTrue(call(HttpMethod.GET, document + "/download", null, byte[].class).getHeaders().getContentDisposition().getFilename().endsWith(".raw"));
	}

	@Test
	void unknownDocumentAnswers404() {
		// Each download variant answers 404 for an identifier that does not exist.
		for (String job : new String[] {"/download", "/downloadPreview", "/downloadPreviewCropped"}) {
			assertEquals(HttpStatus.NOT_FOUND, call(HttpMethod.GET, "/ophthalmologyDocument" + UNKNOWN + job, null, String.class).getStatusCode());
		}
	}

	@Test
	void e2AddImagesDownloadThemAndEditAttributes() throws Exception {
		String group = newGroup();
		byte[] png = image("png");
		String first = path(addImage(group, png, "image/png"));
		// The folder "ophtha" under the external sources root is the share path used for the
		// second image.
		Path share = Files.createDirectories(Path.of("target/test-data/externalsources/ophtha"));
		Files.write(share.resolve("ext.jpg"), image("jpg"));
		String second = path(addImageFromShare(group, "ophtha", "ext.jpg"));

		assertEquals(2, call(HttpMethod.GET, group, null, JsonNode.class).getBody().at("/_embedded/ophthalmologyImages").size());
		assertArrayEquals(png, call(HttpMethod.GET, first + "/download", null, byte[].class).getBody());
		// The 40×30 JPEG is scaled to the requested 20×15.
		assertSize(20, 15, call(HttpMethod.GET, second + "/download?type=png&width=20&height=15", null, byte[].class));
		// The image ids go comma-separated in the query, and the ZIP holds one entry per image.
		ResponseEntity<byte[]> zip = call(HttpMethod.POST, "/ophthalmologyImages/downloadImages?images=" + id(first) + "," + id(second), null, byte[].class);
		int entries = 0;
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.getBody()))) {
			while (in.getNextEntry() != null) {
				entries++;
			}
		}
		assertEquals(2, entries);

		// a second call finds the attribute the first one made and returns the image with it, also
		// while the doctor's default worklist is an own one with an entry
		String admin = "/employees/" + ADMIN;
		// Makes a worklist owned by the admin with one entry, then makes it the admin's default,
		// for the case named above.
		String own = path(call(HttpMethod.POST, "/worklists", json("{\"name\":\"Eye list\",\"employee\":\"" + admin + "\"}"), String.class));
		path(call(HttpMethod.POST, "/worklistEntries", json("{\"patient\":\"" + newPatient() + "\",\"worklist\":\"" + own
				+ "\",\"day\":\"2031-03-12\"}"), String.class));
		call(HttpMethod.PATCH, admin, json("{\"defaultWorklist\":\"" + own + "\"}"), String.class);
		JsonNode attributes;
		try {
			call(HttpMethod.PUT, first + "/addAttribute?attributeName=ZOOM", null, JsonNode.class);
			// The second call must reuse the ZOOM attribute the first call created, so the image
			// has exactly one.
			attributes = call(HttpMethod.PUT, first + "/addAttribute?attributeName=ZOOM", null, JsonNode.class)
					.getBody().get("ophthalmologyImageAttributes");
		} finally {
			// Restores the system worklist as default even on failure, so later tests see the base
			// data's setting.
			call(HttpMethod.PATCH, admin, json("{\"defaultWorklist\":\"/worklists/" + SYSTEM_WORKLIST + "\"}"), String.class);
		}
		assertEquals(1, attributes.size());
		String attribute = "/ophthalmologyImageAttribute/" + attributes.get(0).get("identifier").asText() + "/";
		assertEquals(HttpStatus.OK, call(HttpMethod.PATCH, attribute, json("{\"doubleValue\":2.5}"), String.class).getStatusCode());
		// Reads the stored value through a JSON pointer into the image's first attribute.
		assertEquals(2.5, call(HttpMethod.GET, first, null, JsonNode.class).getBody()
				.at("/ophthalmologyImageAttributes/0/doubleValue").asDouble());

		JsonNode types = call(HttpMethod.GET, "/ophthalmologyImageAttributeType", null, JsonNode.class).getBody();
		// Exactly two attribute types are listed, and the response links to a search resource.
		assertEquals(2, types.at("/_embedded/ophthalmologyImageAttributeType").size());
		assertTrue(types.at("/_links/search/href").asText().endsWith("/ophthalmologyImageAttributeType/search"));
	}

	@Test
	void unreadableImagesAndPathsOutsideTheShareAreRefused() throws Exception {
		String group = newGroup();
		// Three bytes are not a readable image, so the upload is refused with 400.
		assertEquals(HttpStatus.BAD_REQUEST, addImage(group, new byte[] {1, 2, 3}, "image/png").getStatusCode());
		Files.write(Path.of("target/test-data/outside.jpg"), image("jpg"));
		// The file sits one level above the external sources root, and the path ".." would reach
		// it. The request must be refused.
		assertEquals(HttpStatus.BAD_REQUEST, addImageFromShare(group, "..", "outside.jpg").getStatusCode());
	}

	@Test
	void e2RefractionDataCrud() {
		// Creates the data with sphereOD -1.25 and axisOD 90, and the PATCH below sets only
		// sphereOS.
		String data = path(call(HttpMethod.POST, "/ophthalmologyRefractionData", json("{\"patient\":\"" + newPatient()
				+ "\",\"createdAt\":\"2024-03-12T10:00:00.000+00:00\",\"ophthalmologyDataType\":\"REFRACTION_DATA\",\"sphereOD\":-1.25,\"axisOD\":90}"),
				JsonNode.class));
		call(HttpMethod.PATCH, data, json("{\"sphereOS\":2.0}"), JsonNode.class);
		// The read-back shows that the PATCH added sphereOS 2.0 and kept the two values set at
		// creation.
		JsonNode read = call(HttpMethod.GET, data, null, JsonNode.class).getBody();
		assertEquals(-1.25, read.get("sphereOD").asDouble());
		assertEquals(90, read.get("axisOD").asInt());
		assertEquals(2.0, read.get("sphereOS").asDouble());
		// A delete answers 204, and the resource is then gone, with 404.
		assertEquals(HttpStatus.NO_CONTENT, call(HttpMethod.DELETE, data, null, String.class).getStatusCode());
		assertEquals(HttpStatus.NOT_FOUND, call(HttpMethod.GET, data, null, String.class).getStatusCode());
	}

	private ResponseEntity<JsonNode> addImage(String group, byte[] bytes, String contentType) {
		MultiValueMap<String, Object> form = imageForm();
		form.add("file", part(bytes, "image", contentType));
		return call(HttpMethod.POST, group + "/addImage", form, JsonNode.class);
	}

	private ResponseEntity<JsonNode> addImageFromShare(String group, String path, String filename) {
		MultiValueMap<String, Object> form = imageForm();
		form.add("path", path);
		form.add("filename", filename);
		return call(HttpMethod.POST, group + "/addImageExternalSource", form, JsonNode.class);
	}

	private static MultiValueMap<String, Object> imageForm() {
		MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
		form.add("ophthalmologyImageType", "FUNDUS");
		form.add("ophthalmologyOcularPosition", "OCULUS_DEXTER");
		return form;
	}

	/** A new patient's URI. */
	private String newPatient() {
		// The full URI from Location serves as the patient link in JSON bodies. id() cuts the UUID
		// from it where a form needs one.
		return call(HttpMethod.POST, "/patients", json("{\"givenname\":\"Eve\",\"surname\":\"Ophtha\",\"gender\":\"FEMALE\"}"), String.class)
				.getHeaders().getLocation().toString();
	}

	private String newGroup() {
		return path(call(HttpMethod.POST, "/ophthalmologyImageGroup", json("{\"patient\":\"" + newPatient() + "\"}"), String.class));
	}

	/** The path of the Location a successful creation returned. */
	private static String path(ResponseEntity<?> response) {
		// The response is the failure message, so a refused creation shows its status and body.
		assertTrue(response.getStatusCode().is2xxSuccessful(), response.toString());
		// Only the path is kept, so call() resolves it against the test server's random port.
		return URI.create(response.getHeaders().getFirst(HttpHeaders.LOCATION)).getPath();
	}

	private static String id(String uri) {
		return uri.substring(uri.lastIndexOf('/') + 1);
	}

	/** A JSON body (sent as application/json). */
	private static JsonNode json(String body) {
		try {
			// A JsonNode body is written as JSON, which makes the request application/json.
			return new ObjectMapper().readTree(body);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static HttpEntity<ByteArrayResource> part(byte[] bytes, String filename, String contentType) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.parseMediaType(contentType));
		// ByteArrayResource by default has no filename, so overriding getFilename makes the part
		// go out as a file upload with this name.
		return new HttpEntity<>(new ByteArrayResource(bytes) {
			@Override
			public String getFilename() {
				return filename;
			}
		}, headers);
	}

	private static byte[] image(String format) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank 40×30 image, encoded in the requested ImageIO format.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), format, out);
		return out.toByteArray();
	}

	private static void assertSize(int width, int height, ResponseEntity<byte[]> response) throws Exception {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(response.getBody()));
		// Comparing a single "W×H" string shows both sizes when the assertion fails.
		assertEquals(width + "x" + height, image.getWidth() + "x" + image.getHeight());
	}
}
