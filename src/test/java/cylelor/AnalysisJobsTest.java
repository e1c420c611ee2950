/*
 * Spring integration tests that drive the image-analysis and diagnosis-catalog endpoints over HTTP
 * through JobTestBase's call helper. A stub lesion classifier and an in-process SMTP server are
 * started once, in a static block, when the class loads. Each test makes its own image group and
 * uploads synthetic lesions drawn by lesion, so sizes, positions and shifts are known exactly.
 * Assertions then check JSON maps, downloaded mask images, database rows read through
 * JdbcTemplate, and received mail. Background work, such as worker analysis and mask compression,
 * is awaited by polling with a bounded number of tries.
 */
package cylelor;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.within;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;

import cylelor.logic.service.analyse.ABCDScorerImageAutoCompressionService;
import cylelor.logic.service.diagnoses.DiagnosesCatalogStartupUpdateCheck;
import cylelor.logic.tools.diagnoses.catalogImport.DiagnosesCatalogImportClaML;
import cylelor.model.diagnoses.DiagnosisGroup;
import cylelor.repository.diagnoses.DiagnosisGroupRepository;
import stubs.LesionClassifierStub;

/**
 * Image analysis (ABCD scoring, alignment, masks, feedback mail, lesion classification) and the
 * diagnosis catalogs (ClaML import, counts, keyword search), on images made here.
 */
@SuppressWarnings("unchecked")
class AnalysisJobsTest extends JobTestBase {

	/**
	 * Id of the ABCD scorer implementation: activateAbcdScorer switches it on, and alignment and
	 * feedback requests name it as the analyser.
	 */
	private static final String ABCD = "0ea4543d-76c3-44a8-a14e-486d553fb5f2";
	/**
	 * Import id of the sample catalog that /cubecatalogs lists and that imports are requested by.
	 */
	private static final String CATALOG = "fae10325-de11-4a2d-8a70-544f8c869722";
	/**
	 * newGroup links every new image group to this patient.
	 */
	private static final String PATIENT = "f1a2b3c4-d5e6-4f70-8a91-b2c3d4e5f601";

	/** The classifier's URL is fixed in LesionClassifier; the mail port is spring.mail.port of the test profile. */
	private static HttpServer classifier;
	/**
	 * Listens for SMTP on loopback only, on the port the test profile's mail settings point at.
	 */
	private static final GreenMail MAIL = new GreenMail(new ServerSetup(18125, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

	static {
		// Runs once when the class is initialized, ahead of every test method, so the classifier
		// and the mail server are already listening when they are first used.
		try {
			classifier = LesionClassifierStub.start(43210);
		} catch (Exception e) {
			// If the stub cannot start, class initialization fails and so does every test here,
			// instead of running against a missing classifier.
			throw new IllegalStateException(e);
		}
		MAIL.start();
	}

	@Autowired
	private JdbcTemplate jdbc;

	@Autowired
	private DiagnosesCatalogStartupUpdateCheck catalogStartupCheck;

	@Autowired
	private DiagnosisGroupRepository diagnosisGroupRepository;

	@Autowired
	private ApplicationContext context;

	@Autowired
	private ABCDScorerImageAutoCompressionService compression;

	@Test
	void analyseAnImageGetItsMasksAndAlignTwoImages() throws Exception {
		// The scorer is activated before the request so the analysis is computed by it and the
		// result carries its type.
		activateAbcdScorer();
		String group = newGroup();
		// The left image is unshifted JPEG and the right one is shifted 12 px as PNG. Both are
		// imports, so no background analysis competes with the explicit requests.
		String left = upload(group, 0, "jpg", true);
		String right = upload(group, 12, "png", true);

		// The GET computes the analysis when none is stored. It returns one entry per active
		// analyser, and only the ABCD scorer was activated, hence size 1.
		List<Map<String, Object>> results = call(HttpMethod.GET, "/analyses/analyse/" + left, null, List.class).getBody();
		assertThat(results).hasSize(1);
		Map<String, Object> analysis = (Map<String, Object>) results.get(0).get("analysis");
		assertThat((Double) analysis.get("area")).isGreaterThan(0.3);
		assertThat((List<String>) analysis.get("colors")).contains("DARK_BROWN");
		assertThat(results.get(0)).containsEntry("imageID", left).containsEntry("analyserType", "DERMA_ABCD_SCORER");

		BufferedImage edge = ImageIO.read(new ByteArrayInputStream(call(HttpMethod.GET,
				"/analyses/" + analysis.get("identifier") + "/download/EDGE", null, byte[].class).getBody()));
		// the border of the lesion is drawn, its inside and the skin are transparent
		assertThat(edge.getWidth()).isEqualTo(120);
		// `>>> 24` keeps the alpha byte of the ARGB pixel, where 0 is transparent and 255 opaque.
		// Point (0,0) is skin, and (55,40) is the centre of the oval spanning x 35..75 and y
		// 25..55.
		assertThat(edge.getRGB(0, 0) >>> 24).isZero();
		assertThat(edge.getRGB(55, 40) >>> 24).isZero();
		// On row 40 the oval border lies at x=35, so the scan over x 30..59 must meet at least one
		// opaque pixel.
		assertThat(java.util.stream.IntStream.range(30, 60).map(x -> edge.getRGB(x, 40) >>> 24)).contains(255);

		// the right lesion lies 12 pixels further right: it is moved back along x
		Map<String, Double> alignment = call(HttpMethod.GET, "/analyses/alignment/" + left + "?image2=" + right + "&analyserId=" + ABCD,
				null, Map.class).getBody();
		// tx maps the right lesion back onto the left one. The right oval starts at x 47 instead
		// of 35, so tx is -12 within half a pixel, and scale stays near 1 because the sizes match.
		assertThat(alignment.get("tx")).isCloseTo(-12, within(0.5));
		assertThat(alignment.get("ty")).isCloseTo(0, within(0.5));
		assertThat(alignment.get("scale")).isCloseTo(1, within(0.05));

		// Only the left image was analysed, so the group lists just it. A random analyser id
		// matches nothing, so that list is empty.
		List<Map<String, Object>> groupAnalyses = call(HttpMethod.GET, "/analyses/getImageGroupAnalyses/" + group, null, List.class).getBody();
		assertThat(groupAnalyses).extracting(a -> a.get("imageID")).containsExactly(left);
		assertThat(call(HttpMethod.GET, "/analyses/getImageGroupAnalyses/" + group + "?analyserId=" + UUID.randomUUID(), null, List.class)
				.getBody()).isEmpty();
	}

	@Test
	void listAnalysersAndAnalyseUploadedImagesInTheBackground() throws Exception {
		activateAbcdScorer();
		// Each analyser is reported as type and activation flag. The lesion classifier is expected
		// to be off, so only the scorer runs on uploads.
		List<Map<String, Object>> analysers = call(HttpMethod.GET, "/analyses/getImageanalyser", null, List.class).getBody();
		assertThat(analysers).extracting(a -> a.get("analyserType") + ":" + a.get("isActivated"))
				.contains("DERMA_ABCD_SCORER:true", "DERMA_LESION_CLASSIFIER:false");

		// Not an import, so the background worker analyses it without being asked.
		String image = upload(newGroup(), 0, "png", false);
		List<?> stored = List.of();
		// Polls up to 60 times, 0.5 s apart, about 30 s in all. recalculateIfNotFound=false keeps
		// the request from computing the analysis itself, so only a result stored by the worker
		// ends the loop.
		for (int i = 0; i < 60 && stored.isEmpty(); i++) {
			Thread.sleep(500);
			stored = call(HttpMethod.GET, "/analyses/analyse/" + image + "?recalculateIfNotFound=false", null, List.class).getBody();
		}
		assertThat(stored).hasSize(1);

		// an image analysed by the worker and a request at once holds two analyses of the analyser: one is answered
		jdbc.update("INSERT INTO analysis SELECT gen_random_uuid(), a_score, b_score, c_score, d_score, area, area_unit, colors, created_at, dots, "
				+ "globules, homogeneous_area, implementation, max_diameter, max_diameter_unit, pig_net, scale, scale_unit, streaks, total_score, "
				+ "version, patient_image_identifier FROM analysis WHERE patient_image_identifier = ?::uuid", image);
		// The INSERT copied the stored row under a new id, leaving two analyses of the same
		// analyser for one image. The endpoint must still answer 200 with a single entry.
		ResponseEntity<List> twice = call(HttpMethod.GET, "/analyses/analyse/" + image, null, List.class);
		assertThat(twice.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(twice.getBody()).hasSize(1);

		// the start's re-encode marks the stored masks as compressed
		compression.onApplicationEvent(null);
		// Counts analysis images whose file is not yet flagged as compressed.
		String uncompressed = "SELECT count(*) FROM analysis_image a JOIN cube_file f ON f.identifier = a.file_identifier WHERE NOT f.is_compressed";
		// The re-encode runs in the background, so the count is polled up to 20 times, 0.25 s
		// apart, until it reaches zero.
		for (int i = 0; i < 20 && jdbc.queryForObject(uncompressed, Integer.class) > 0; i++) {
			Thread.sleep(250);
		}
		assertThat(jdbc.queryForObject(uncompressed, Integer.class)).isZero();
	}

	@Test
	void feedbackMailCarriesTheImageAndItsMasks() throws Exception {
		activateAbcdScorer();
		String image = upload(newGroup(), 0, "jpg", true);
		// Without analyser_id the feedback request is refused with 400.
		assertThat(call(HttpMethod.POST, "/analyses/imageanalyserFeedback", Map.of("patient_image_id", image, "feedback", "x"), String.class)
				.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);

		assertThat(call(HttpMethod.POST, "/analyses/imageanalyserFeedback",
				Map.of("analyser_id", ABCD, "patient_image_id", image, "feedback", "Border drawn too wide"), String.class)
				.getStatusCode()).isEqualTo(HttpStatus.OK);
		// Waits up to 10 s for at least one message to arrive at the mail server.
		assertThat(MAIL.waitForIncomingEmail(10000, 1)).isTrue();
		// Only mail for the support domain of the test configuration is read, and the first such
		// message is taken.
		MimeMessage mail = MAIL.getReceivedMessagesForDomain("support.example")[0];
		assertThat(mail.getSubject()).isEqualTo("Feedback zur Imagelib");
		List<String> names = new ArrayList<>();
		Multipart parts = (Multipart) mail.getContent();
		for (int i = 0; i < parts.getCount(); i++) {
			// Only parts whose disposition is attachment, compared ignoring case, are collected,
			// so the text body is left out.
			if (Part.ATTACHMENT.equalsIgnoreCase(parts.getBodyPart(i).getDisposition())) {
				names.add(parts.getBodyPart(i).getFileName());
			}
		}
		// The uploaded original, named by image id and format, plus the three masks of the ABCD
		// analysis.
		assertThat(names).containsExactlyInAnyOrder(image + ".jpg", "EDGE.png", "ABCD_MASK.png", "COLOR_MASK.png");
	}

	@Test
	void classifyALesionDownloadItsMaskAnd502WithoutClassifier() throws Exception {
		// No activation is needed: this endpoint asks the classifier stub directly.
		String group = newGroup();
		String image = upload(group, 0, "jpg", true);
		// The first list entry holds the analysis data and the list of labels that the stub
		// returned.
		Map<String, Object> result = (Map<String, Object>) call(HttpMethod.GET, "/lesionClassificationAnalysis/analyse/" + image, null,
				List.class).getBody().get(0);
		assertThat((Map<String, Object>) result.get("analysisData")).containsEntry("version", "1.0.0").containsKey("createdAt");
		List<Map<String, Object>> labels = (List<Map<String, Object>>) result.get("analysis");
		assertThat(labels).extracting(l -> l.get("label") + ":" + l.get("is_malignant"))
				.containsExactlyInAnyOrder("melanoma:true", "nevus:false", "seborrheic_keratosis:false");

		// The mask URL is absolute. Only the path from /lesionClassificationAnalysis on is kept,
		// so call resolves it against the test server.
		String maskUrl = (String) labels.get(0).get("attention_mask_url");
		BufferedImage mask = ImageIO.read(new ByteArrayInputStream(
				call(HttpMethod.GET, maskUrl.substring(maskUrl.indexOf("/lesionClassificationAnalysis")), null, byte[].class).getBody()));
		// The attention mask is 64 px wide, unlike the 120 px upload.
		assertThat(mask.getWidth()).isEqualTo(64);

		// Uploaded while the stub still runs, so that the classifier call is the only step that
		// can fail.
		String other = upload(group, 5, "jpg", true);
		// stop(0) closes the stub without delay, so the classify request cannot reach it and must
		// answer 502.
		classifier.stop(0);
		try {
			assertThat(call(HttpMethod.GET, "/lesionClassificationAnalysis/analyse/" + other, null, String.class).getStatusCode())
					.isEqualTo(HttpStatus.BAD_GATEWAY);
		} finally {
			// Restarted in finally on the same port, so the static field points at a live stub for
			// later tests even when the assertion fails.
			classifier = LesionClassifierStub.start(43210);
		}
	}

	@Test
	void exportsListTheStoredAnalysisRows() throws Exception {
		// The calls below fill every export list: one analysis with its images, one alignment and
		// one lesion classification.
		activateAbcdScorer();
		String image = upload(newGroup(), 0, "png", true);
		Map<String, Object> analysis = (Map<String, Object>) ((Map<String, Object>) call(HttpMethod.GET, "/analyses/analyse/" + image, null,
				List.class).getBody().get(0)).get("analysis");
		// Aligning the image with itself stores one alignment row, whose left and right sides are
		// the same image.
		call(HttpMethod.GET, "/analyses/alignment/" + image + "?image2=" + image + "&analyserId=" + ABCD, null, Map.class);
		// Stores a lesion classification and its labels for the exports below.
		call(HttpMethod.GET, "/lesionClassificationAnalysis/analyse/" + image, null, List.class);

		// The stored analysis records the version that activateAbcdScorer set.
		assertThat(call(HttpMethod.GET, "/analyses/" + analysis.get("identifier"), null, Map.class).getBody()).containsEntry("version", "standin-1.0");
		// Three analysis images, matching the three masks the feedback mail attaches.
		assertThat(embedded("/analysisImages/search/findAllByAnalysis?analysis=/analyses/" + analysis.get("identifier"), "analysisImages")).hasSize(3);
		assertThat(embedded("/imageAlignments/search/findAllByLeftPatientImageAndRightPatientImage?leftPatientImage=/patientImages/" + image
				+ "&rightPatientImage=/patientImages/" + image, "imageAlignments")).hasSize(1);
		assertThat(embedded("/lesionClassificationAnalysis/search/findAllByPatientImage?patientImage=/patientImages/" + image, "lesionClassificationAnalysis"))
				.hasSize(1);
		// Only a lower bound, because classifications from other tests in the same database are
		// listed too.
		assertThat(embedded("/lesionClassification", "lesionClassification")).hasSizeGreaterThanOrEqualTo(3);
		assertThat(embedded("/lesionClassificationImage", "lesionClassificationImage")).hasSizeGreaterThanOrEqualTo(3);
	}

	@Test
	void listAndImportTheCatalogAndReimportANewVersionAtStart() throws Exception {
		Map<String, Object> catalogs = call(HttpMethod.GET, "/cubecatalogs", null, Map.class).getBody();
		// Exactly one catalog is offered, at version 1.
		assertThat((List<Map<String, Object>>) catalogs.get("catalog")).extracting(c -> c.get("id") + ":" + c.get("version"))
				.containsExactly(CATALOG + ":1");
		// Importing by id builds the catalog tree below a root group that records the import id,
		// which the repository lookup below uses.
		assertThat(call(HttpMethod.PUT, "/cubecatalogs/import?id=" + CATALOG, null, String.class).getStatusCode()).isEqualTo(HttpStatus.OK);
		String root = diagnosisGroupRepository.findOneByImportId(java.util.UUID.fromString(CATALOG)).getId().toString();
		// The sample catalog yields ten diagnoses with image counts below the root.
		assertThat(diagnosesBelow(root)).hasSize(10);

		// an older installed version is imported again at the start, into the same tree
		jdbc.update("UPDATE diagnosis_group SET import_version = '0' WHERE identifier = ?::uuid", root);
		// Calling the startup check with a null event repeats the start's version comparison: the
		// installed '0' differs from the available '1', so it imports again and records version 1.
		catalogStartupCheck.onApplicationEvent(null);
		assertThat(jdbc.queryForObject("SELECT import_version FROM diagnosis_group WHERE identifier = ?::uuid", String.class, root)).isEqualTo("1");
		// Still ten after the second import, so the root keeps a single tree.
		assertThat(diagnosesBelow(root)).hasSize(10);
		// Each chapter row is rendered as its name and code range, joined with PostgreSQL's `||`
		// operator.
		assertThat(jdbc.queryForList("SELECT name || ' ' || code_start || '-' || code_end FROM diagnosis_group WHERE parent_diagnosis_group_identifier = ?::uuid",
				String.class, root)).containsExactlyInAnyOrder("II Neoplasms C43-D23", "XII Diseases of the skin and subcutaneous tissue L20-L99");
	}

	@Test
	void chapterRangeCoversSingleSubclassCodes() throws Exception {
		// A minimal ClaML with one chapter XX whose subclasses are the single codes Y10 and Y12,
		// not ranges. The chapter range must span the first to the last subclass, which gives
		// Y10-Y12.
		String claml = "<?xml version=\"1.0\"?><!DOCTYPE ClaML SYSTEM \"ClaML.dtd\"><ClaML version=\"2.0.0\"><Title name=\"T\">t</Title>"
				+ "<ClassKinds><ClassKind name=\"chapter\"/><ClassKind name=\"category\"/></ClassKinds><RubricKinds><RubricKind name=\"preferred\"/></RubricKinds>"
				+ "<Class code=\"XX\" kind=\"chapter\"><SubClass code=\"Y10\"/><SubClass code=\"Y12\"/>" + label("Single codes") + "</Class>"
				+ "<Class code=\"Y10\" kind=\"category\"><SuperClass code=\"XX\"/>" + label("Ten") + "</Class>"
				+ "<Class code=\"Y12\" kind=\"category\"><SuperClass code=\"XX\"/>" + label("Twelve") + "</Class></ClaML>";
		// The root is saved first because the import attaches chapters to an existing group.
		DiagnosisGroup root = new DiagnosisGroup();
		root.setName("single code catalog");
		diagnosisGroupRepository.saveAndFlush(root);
		// loaded again, as the start's update check hands it on
		root = diagnosisGroupRepository.findById(root.getId()).orElseThrow();
		context.getBean(DiagnosesCatalogImportClaML.class).importCatalog(new ByteArrayInputStream(claml.getBytes(StandardCharsets.UTF_8)), root);

		// Only the chapter hangs directly below the root; the two categories sit below the
		// chapter.
		assertThat(jdbc.queryForList("SELECT name || ' ' || code_start || '-' || code_end FROM diagnosis_group WHERE parent_diagnosis_group_identifier = ?",
				String.class, root.getId())).containsExactly("XX Single codes Y10-Y12");
	}

	@Test
	void countImagesOfDiagnosesAndSearchTheTreeByKeyword() throws Exception {
		call(HttpMethod.PUT, "/cubecatalogs/import?id=" + CATALOG, null, String.class);
		// The keyword search returns root groups with their subtrees, and the sample catalog's
		// root is picked by name.
		List<Map<String, Object>> roots = embedded("/diagnosisGroups/search?keyword=trunk", "diagnosisGroups");
		Map<String, Object> root = roots.stream().filter(r -> "ICD-10 (sample)".equals(r.get("name"))).findFirst().orElseThrow();
		Map<String, Object> neoplasms = child(root, "II Neoplasms");
		Map<String, Object> melanoma = child(child(neoplasms, "Melanoma and other malignant neoplasms of skin"), "Malignant melanoma of skin");
		assertThat(child(neoplasms, "Benign neoplasms of skin")).isNotNull();
		Map<String, Object> trunk = ((List<Map<String, Object>>) melanoma.get("diagnoses")).stream()
				.filter(d -> "C43.5".equals(d.get("code"))).findFirst().orElseThrow();
		// The diagnosis id is the last path segment of its getImageCount link, once the suffix is
		// removed.
		String diagnosis = id(trunk, "getImageCount").replace("/getImageCount", "");
		diagnosis = diagnosis.substring(diagnosis.lastIndexOf('/') + 1);

		// Counted first, since other images may already carry this diagnosis; only the increase by
		// one is checked.
		int before = (Integer) call(HttpMethod.GET, "/diagnoses/" + diagnosis + "/getImageCount", null, Map.class).getBody().get("count");
		String image = upload(newGroup(), 0, "jpg", true);
		call(HttpMethod.PUT, "/patientImages/" + image + "/addDiagnosis?diagnosis=" + diagnosis, null, String.class);
		assertThat(call(HttpMethod.GET, "/diagnoses/" + diagnosis + "/getImageCount", null, Map.class).getBody()).containsEntry("count", before + 1);
		// The group-level counts list every diagnosis below the root, so the raised count shows
		// there too.
		assertThat(diagnosesBelow(id(root, "self"))).contains(Map.of("diagnosis", diagnosis, "count", before + 1));
	}

	/**
	 * Wraps the text in a preferred English rubric, the one rubric kind the test ClaML declares.
	 */
	private static String label(String text) {
		return "<Rubric kind=\"preferred\"><Label xml:lang=\"en\">" + text + "</Label></Rubric>";
	}

	private List<Map<String, Object>> diagnosesBelow(String groupIdOrUrl) {
		// Accepts a bare id or a self link. The text after the last slash is the id, so
		// ".../diagnosisGroups/abc" gives "abc" and a bare "abc" stays "abc".
		String group = groupIdOrUrl.substring(groupIdOrUrl.lastIndexOf('/') + 1);
		// Returns the data list of diagnosis and count maps.
		return (List<Map<String, Object>>) call(HttpMethod.GET, "/diagnosisGroups/" + group + "/getImageCount", null, Map.class).getBody().get("data");
	}

	/**
	 * Throws NoSuchElementException when no child has the name, which fails the test at that step.
	 */
	private static Map<String, Object> child(Map<String, Object> group, String name) {
		return ((List<Map<String, Object>>) group.get("childDiagnosisGroups")).stream().filter(c -> name.equals(c.get("name"))).findFirst()
				.orElseThrow();
	}

	/**
	 * Reads the href of the named link from a HAL resource's _links map.
	 */
	private static String id(Map<String, Object> resource, String link) {
		return (String) ((Map<String, Object>) ((Map<String, Object>) resource.get("_links")).get(link)).get("href");
	}

	private List<Map<String, Object>> embedded(String path, String rel) {
		Map<String, Object> body = call(HttpMethod.GET, path, null, Map.class).getBody();
		// A body without _embedded gives an empty list rather than null, so callers can assert
		// sizes directly.
		return body.containsKey("_embedded") ? ((Map<String, List<Map<String, Object>>>) body.get("_embedded")).get(rel) : List.of();
	}

	private void activateAbcdScorer() {
		// Activates the scorer with the version that its stored analyses are later expected to
		// carry.
		call(HttpMethod.PUT, "/analyses/updateImageanalyserImplementationSettings",
				List.of(Map.of("id", ABCD, "version", "standin-1.0", "isActivated", true)), String.class);
	}

	private String newGroup() {
		// The new group's id is the last path segment of its self link.
		Map<String, Object> group = call(HttpMethod.POST, "/imagegroups",
				Map.of("patient", "/patients/" + PATIENT, "description", "lesion", "groupSeverity", 0), Map.class).getBody();
		String self = id(group, "self");
		return self.substring(self.lastIndexOf('/') + 1);
	}

	/** Uploads a lesion image (see {@link #lesion}) and returns its id; imports are not analysed in the background. */
	private String upload(String group, int dx, String format, boolean isImport) throws Exception {
		MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
		// ByteArrayResource has no filename of its own. Overriding getFilename makes the part go
		// out as a file named after the format, for example lesion.png.
		form.add("file", new ByteArrayResource(lesion(dx, format)) {
			@Override
			public String getFilename() {
				return "lesion." + format;
			}
		});
		form.add("isImport", String.valueOf(isImport));
		ResponseEntity<Map> response = call(HttpMethod.POST, "/imagegroups/" + group + "/addPatientImage", form, Map.class);
		// The created image's id is read from the response body.
		return (String) response.getBody().get("id");
	}

	/** A 120x90 skin-coloured image with a dark brown oval lesion (and a darker spot) shifted by dx. */
	private static byte[] lesion(int dx, String format) throws Exception {
		// TYPE_INT_RGB has no alpha channel, so both the JPEG and the PNG writer accept it.
		BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(226, 182, 150));
		g.fillRect(0, 0, 120, 90);
		g.setColor(new Color(90, 55, 35));
		// The oval's bounding box spans x 35+dx..75+dx and y 25..55. With dx=12 the whole lesion
		// moves 12 px right, which is the shift the alignment test expects.
		g.fillOval(35 + dx, 25, 40, 30);
		g.setColor(new Color(40, 30, 25));
		// A darker spot inside the lesion, spanning x 45+dx..57+dx and y 33..43.
		g.fillOval(45 + dx, 33, 12, 10);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// format names the ImageIO writer to use, "jpg" or "png".
		ImageIO.write(image, format, out);
		return out.toByteArray();
	}
}
