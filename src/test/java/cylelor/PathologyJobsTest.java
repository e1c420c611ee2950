/*
 * Drives the pathology endpoints over HTTP through JobTestBase's call and checks the answers: form
 * base data, the referral PDF, the barcode PNG, sending a request to the laboratory, and the REST
 * resources of providers, accounts and requests. A FetchApiStub is started once when the class
 * loads and collects the sent orders, which the send test reads back by request number and parses
 * as HL7. The helpers create rows through the API and return the bare id from the Location header.
 * The tests delete what they created, and they reset the shared image group's location after the
 * steps that read it.
 */
package cylelor;

import static org.assertj.core.api.Assertions.assertThat;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import ca.uhn.hl7v2.DefaultHapiContext;
import ca.uhn.hl7v2.HapiContext;
import ca.uhn.hl7v2.util.Terser;
import ca.uhn.hl7v2.validation.impl.ValidationContextFactory;
import cylelor.logic.service.image.CubeFileService;
import cylelor.repository.image.CubeFileRepository;
import stubs.FetchApiStub;

/**
 * Pathology requests (S1, S2): form base data, referral form PDF, form barcode, the eOrder round
 * trip with the laboratory's fetch API stand-in, and the REST resources of providers and requests.
 */
@SuppressWarnings("unchecked")
class PathologyJobsTest extends JobTestBase {

	/**
	 * Started in a static initializer so it listens before any test sends; the checked exception
	 * of start is wrapped because a static initializer may not throw one.
	 */
	static final FetchApiStub FETCH_API;

	static {
		try {
			FETCH_API = FetchApiStub.start(18188);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Identifiers of rows the tests expect to exist already: the provider every request is made
	 * at, the sample patient, its image group and an image of it.
	 */
	static final String PROVIDER = "e9a5b4d3-6f8c-4dae-9027-3c4d5e6f7a01";
	static final String PATIENT = "f1a2b3c4-d5e6-4f70-8a91-b2c3d4e5f601";
	static final String IMAGE_GROUP = "f1a2b3c4-d5e6-4f70-8a91-b2c3d4e5f603";
	static final String IMAGE = "f1a2b3c4-d5e6-4f70-8a91-b2c3d4e5f604";

	@Autowired
	private CubeFileService cubeFileService;

	@Autowired
	private CubeFileRepository cubeFileRepository;

	@Test
	void formBaseDataTakesTheBodyRegionFromTheImageGroupsLocation() {
		String path = "/pathology/requestFormBaseData?provider=" + PROVIDER + "&patient=" + PATIENT + "&imagegroup=" + IMAGE_GROUP;
		// the female figurine's second palm, which the map once missed
		patchLocation(0.55, 0.5);
		try {
			Map<String, Object> data = call(HttpMethod.GET, path, null, Map.class).getBody();
			assertThat((List<Object>) data.get("labs")).contains(Map.of("code", "CAP", "name", "Capital Pathology"));
			assertThat((List<Object>) data.get("orderableTests")).containsExactly(Map.of("code", "HELIOS01", "name", "Histopathology"));
			assertThat(data).containsEntry("bodyMapRegion", "HandPalmarAfterHand");
		} finally {
			patchLocation(null, null);
		}
		// With the location cleared the key is still present but null, so the region follows the
		// current location on each call.
		assertThat(call(HttpMethod.GET, path, null, Map.class).getBody()).containsEntry("bodyMapRegion", null);
	}

	@Test
	void referralFormIsAPdfOfTheRequest() {
		String id = createRequest("{\"laboratory\":\"CAP\",\"orderableTests\":[\"HELIOS01\"],\"clinicalNotes\":\"itchy\"}", true);
		ResponseEntity<byte[]> pdf = call(HttpMethod.GET, "/pathology/downloadReferralForm?request=" + id + "&disposition=inline", null, byte[].class);
		assertThat(pdf.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(pdf.getHeaders().getContentType().toString()).isEqualTo("application/pdf");
		// The file name starts with the patient's surname, given name and request number, each
		// followed by an underscore; what follows is not checked.
		assertThat(pdf.getHeaders().getFirst("Content-Disposition")).startsWith("inline; filename=Mustermann_Erika_" + number(id) + "_");
		assertThat(new String(pdf.getBody(), 0, 5)).isEqualTo("%PDF-");
		call(HttpMethod.DELETE, "/pathologyRequest/" + id, null, String.class);
	}

	@Test
	void formBarcodeIsAPngOfTheAskedSize() throws Exception {
		ResponseEntity<byte[]> png = call(HttpMethod.GET, "/pathology/getFormBarcode?width=300&height=100", null, byte[].class);
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(png.getBody()));
		assertThat(image.getWidth()).isEqualTo(300);
		assertThat(image.getHeight()).isEqualTo(100);
		// A non-numeric width is answered with 400.
		assertThat(call(HttpMethod.GET, "/pathology/getFormBarcode?width=wide", null, byte[].class).getStatusCode())
				.isEqualTo(HttpStatus.BAD_REQUEST);
	}

	@Test
	void sendRequestDeliversAnOrmWithPatientAndImageAndMarksTheRequestSent() throws Exception {
		// the sample image's file: the test start doesn't register the dummydata URL protocol the
		// sample data import reads it from (Application.main does), so it is stored here the same way
		ByteArrayOutputStream jpg = new ByteArrayOutputStream();
		// A blank 64×48 RGB JPEG; its width is checked again after it is base64-decoded out of the
		// sent order.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		cubeFileService.updateCubeFile(cubeFileRepository.findById(UUID.fromString("f1a2b3c4-d5e6-4f70-8a91-b2c3d4e5f602")).orElseThrow(),
				jpg.toByteArray(), "image/jpeg");
		String id = createRequest("{\"laboratory\":\"CAP\",\"orderableTests\":[\"HELIOS01\"],\"billingBulk\":true}", true);
		// Queueing answers 200 but leaves sendDate unset; only the send below sets it.
		assertThat(call(HttpMethod.POST, "/pathology/queueRequest?request=" + id, null, String.class).getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(request(id).get("sendDate")).isNull();

		// the body map of the order marks the image group's location
		patchLocation(0.3, 0.2);
		try {
			assertThat(call(HttpMethod.POST, "/pathology/sendRequest?request=" + id, null, String.class).getStatusCode()).isEqualTo(HttpStatus.OK);
		} finally {
			patchLocation(null, null);
		}
		// The order arrives under the request's number with the suffix .ORM.
		String orm = FETCH_API.getReceivedOrder(number(id) + ".ORM");
		try (HapiContext context = new DefaultHapiContext()) {
			// Validation is switched off so the parser accepts the message whatever its fields
			// hold; only the values read below are checked.
			context.setValidationContext(ValidationContextFactory.noValidation());
			Terser terser = new Terser(context.getPipeParser().parse(orm));
			assertThat(terser.get("/MSH-9-1") + "^" + terser.get("/MSH-9-2")).isEqualTo("ORM^O01");
			// The leading /. lets the Terser find PID wherever it sits in the message structure;
			// PID-3 must carry the patient's id and PID-5-1 its family name.
			assertThat(terser.get("/.PID-3")).isEqualTo(PATIENT);
			assertThat(terser.get("/.PID-5-1")).isEqualTo("Mustermann");
		}
		// HL7 segments are separated by carriage returns; the image is in the first segment with
		// an ED field whose components mark it as JPEG image data in Base64.
		String image = List.of(orm.split("\r")).stream().filter(s -> s.contains("|ED|") && s.contains("^IM^JPEG^Base64^"))
				.findFirst().orElseThrow();
		// The data starts after ^Base64^, which is 8 characters long, and ends at the next field
		// separator, so ...^Base64^XYZ|rest yields XYZ.
		byte[] jpeg = Base64.getDecoder().decode(image.substring(image.indexOf("^Base64^") + 8).split("\\|")[0]);
		assertThat(ImageIO.read(new ByteArrayInputStream(jpeg)).getWidth()).isEqualTo(64);
		assertThat(request(id).get("sendDate")).isNotNull();
		call(HttpMethod.DELETE, "/pathologyRequest/" + id, null, String.class);
	}

	@Test
	void aFailedSendLeavesTheRequestUnsent() {
		// a form without orderable tests can't be turned into orders
		String id = createRequest("{\"laboratory\":\"CAP\"}", false);
		// The send fails with 500 and must leave sendDate unset, so a request counts as sent only
		// after a successful delivery.
		assertThat(call(HttpMethod.POST, "/pathology/sendRequest?request=" + id, null, String.class).getStatusCode())
				.isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
		assertThat(request(id).get("sendDate")).isNull();
		call(HttpMethod.DELETE, "/pathologyRequest/" + id, null, String.class);
	}

	@Test
	void providersAccountsAndRequestsAreRestResourcesWithSearchesBySendDate() {
		// create returns only the id, so links in later bodies are built as /pathologyProvider/
		// plus that id.
		String provider = create("/pathologyProvider", Map.of("name", "Second lab", "implementationId", "15205d99-74fc-45c5-b3fd-1a883ac3db96"));
		call(HttpMethod.PATCH, "/pathologyProvider/" + provider, Map.of("active", true), String.class);
		assertThat(call(HttpMethod.GET, "/pathologyProvider/" + provider, null, Map.class).getBody())
				.containsEntry("name", "Second lab").containsEntry("active", true);
		String employeeAccount = create("/pathologyProviderEmployeeAccountData", Map.of("username", "doc", "password", "pw",
				"pathologyProvider", "/pathologyProvider/" + provider, "employee", "/employees/" + ADMIN));
		String siteAccount = create("/pathologyProviderSiteAccountData", Map.of("username", "site", "password", "pw",
				"pathologyProvider", "/pathologyProvider/" + provider, "operatingSite", "/operatingSites/a090e650-2d92-4642-8a0e-45231ac50e31"));
		// Following the site account's operatingSite association shows that the link to the site
		// was stored.
		assertThat(call(HttpMethod.GET, "/pathologyProviderSiteAccountData/" + siteAccount + "/operatingSite", null, Map.class)
				.getStatusCode()).isEqualTo(HttpStatus.OK);

		String unsent = createRequest("{\"laboratory\":\"SNP\",\"orderableTests\":[\"HELIOS01\"]}", false);
		String sent = createRequest("{\"laboratory\":\"SNP\",\"orderableTests\":[\"HELIOS01\"]}", false);
		String data = create("/pathologyRequestData", Map.of("pathologyRequest", "/pathologyRequest/" + sent, "data", Map.of("bodyMapRegion", "Face")));
		call(HttpMethod.PATCH, "/pathologyRequestData/" + data, Map.of("data", Map.of("bodyMapRegion", "Nose")), String.class);
		// The data map is read back as a JSON string, and the PATCHed region has replaced the
		// first one.
		assertThat(call(HttpMethod.GET, "/pathologyRequestData/" + data, null, Map.class).getBody())
				.containsEntry("data", "{\"bodyMapRegion\":\"Nose\"}");
		// Setting sendDate directly moves the request from one search's result to the other's.
		call(HttpMethod.PATCH, "/pathologyRequest/" + sent, Map.of("sendDate", "2024-02-01T10:00:00Z"), String.class);
		assertThat(searchNumbers("findBySendDateIsNull")).contains(number(unsent)).doesNotContain(number(sent));
		assertThat(searchNumbers("findBySendDateIsNotNull")).contains(number(sent)).doesNotContain(number(unsent));

		// deleting a request deletes its data rows
		call(HttpMethod.DELETE, "/pathologyRequest/" + sent, null, String.class);
		assertThat(call(HttpMethod.GET, "/pathologyRequestData/" + data, null, String.class).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
		// The provider goes last, after every request and account linking to it has been deleted;
		// its delete must answer 204.
		call(HttpMethod.DELETE, "/pathologyRequest/" + unsent, null, String.class);
		call(HttpMethod.DELETE, "/pathologyProviderEmployeeAccountData/" + employeeAccount, null, String.class);
		call(HttpMethod.DELETE, "/pathologyProviderSiteAccountData/" + siteAccount, null, String.class);
		assertThat(call(HttpMethod.DELETE, "/pathologyProvider/" + provider, null, String.class).getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);
	}

	/**
	 * A HashMap is used because Map.of rejects the null values that clear the location.
	 */
	private void patchLocation(Double x, Double y) {
		Map<String, Object> location = new HashMap<>();
		location.put("x", x);
		location.put("y", y);
		assertThat(call(HttpMethod.PATCH, "/imagegroups/" + IMAGE_GROUP, location, String.class).getStatusCode()).isEqualTo(HttpStatus.OK);
	}

	/** A request of the sample patient by the admin at the base-data provider; withImageRow adds one data row with the sample image. */
	private String createRequest(String form, boolean withImageRow) {
		String id = create("/pathologyRequest", Map.of("pathologyProvider", "/pathologyProvider/" + PROVIDER,
				"employee", "/employees/" + ADMIN, "patient", "/patients/" + PATIENT, "data", form));
		if (withImageRow) {
			create("/pathologyRequestData", Map.of("pathologyRequest", "/pathologyRequest/" + id,
					"data", Map.of("bodyMapRegion", "Back", "biopsyType", "Punch", "newLesion", "YES"),
					"patientImages", List.of("/patientImages/" + IMAGE)));
		}
		return id;
	}

	/**
	 * Requires 201 Created and returns the last path segment of the Location header, so
	 * /pathologyRequest/abc gives abc.
	 */
	private String create(String path, Object body) {
		ResponseEntity<String> response = call(HttpMethod.POST, path, body, String.class);
		assertThat(response.getStatusCode()).isEqualTo(HttpStatus.CREATED);
		String location = response.getHeaders().getLocation().getPath();
		return location.substring(location.lastIndexOf('/') + 1);
	}

	private Map<String, Object> request(String id) {
		return call(HttpMethod.GET, "/pathologyRequest/" + id, null, Map.class).getBody();
	}

	/**
	 * The JSON mapping may give an Integer or a Long, so the value is kept as Number and compared
	 * only with numbers read the same way.
	 */
	private Number number(String id) {
		return (Number) request(id).get("number");
	}

	/**
	 * size=1000 puts every request on one page so no match is missed; the HAL page holds its rows
	 * under _embedded.pathologyRequest.
	 */
	private List<Number> searchNumbers(String search) {
		Map<String, Object> page = call(HttpMethod.GET, "/pathologyRequest/search/" + search + "?size=1000", null, Map.class).getBody();
		List<Map<String, Object>> requests = (List<Map<String, Object>>) ((Map<String, Object>) page.get("_embedded")).get("pathologyRequest");
		return requests.stream().map(r -> (Number) r.get("number")).toList();
	}
}
