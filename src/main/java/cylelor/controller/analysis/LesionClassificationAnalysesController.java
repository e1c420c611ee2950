/*
 * Provides REST endpoints under /lesionClassificationAnalysis that run a lesion classification for
 * a patient image and serve the attention mask image of each resulting classification. analyse
 * calls the classification service, then createLesionClassificationResultEntity turns the returned
 * analysis into a response entity. In that entity each per-label entry carries an attention mask
 * URL of the form <item link>/download/<label>. downloadFile maps that same path shape and looks
 * the label up again among the analysis's classifications, so the URLs that analyse returns
 * resolve through it.
 */
package cylelor.controller.analysis;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import cylelor.logic.service.analyse.ImageAnalyserType;
import cylelor.logic.service.analyse.impl.lesionclassification.LesionClassificationService;
import cylelor.logic.service.patientimage.ImageService;
import cylelor.model.analysis.LesionClassification;
import cylelor.model.analysis.LesionClassificationAnalysis;
import cylelor.model.analysis.LesionClassificationImage;
import cylelor.model.analysis.LesionClassificationResultEntity;
import cylelor.model.patientimage.PatientImage;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.rest.webmvc.RepositoryRestController;
import org.springframework.hateoas.server.EntityLinks;
import org.springframework.hateoas.server.ExposesResourceFor;
import org.springframework.hateoas.server.LinkBuilder;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * This is a resource Endpoint
 */

@RepositoryRestController
@RequestMapping(value = "/lesionClassificationAnalysis", produces = "application/hal+json")
@ExposesResourceFor(value = LesionClassificationAnalysis.class)
public class LesionClassificationAnalysesController {
	/**
	 * JSON field names of each per-classification entry built in
	 * createLesionClassificationResultEntity; clients read entries by these keys.
	 */
	private static String ATTENTION_MASK_URL_KEY = "attention_mask_url";
	private static String LABEL_KEY = "label";
	private static String PROBABILITY_KEY = "probability";
	private static String PROBABILITY_NORM_KEY = "probability_norm";
	private static String IS_MALIGNANT_KEY = "is_malignant";

	@Autowired
	private LesionClassificationService lesionClassificationService;
	@Autowired 
	private EntityLinks entityLinks;
	@Autowired
	private ObjectMapper objectMapper;
	@Autowired
	private ImageService imageService;
	
	/**
	 * API endpoint to get and create image analysis.
	 * @param patientImage Analysis request for patient image
	 * @return Analysis result, HTTP 400, HTTP 502 or HTTP 500
	 */
	@RequestMapping(value = "/analyse/{imageIdentifier}", method=RequestMethod.GET)
	public ResponseEntity<?> analyse(@PathVariable(value="imageIdentifier", required=false) PatientImage patientImage) {
		if (patientImage == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body("Please provide an image.");
		}
		
		List<LesionClassificationResultEntity> result = new ArrayList<>();
		LesionClassificationAnalysis analysis;

		// A ConnectException from the service becomes HTTP 502 with a message; other exceptions
		// are not caught here.
		try {
			analysis = lesionClassificationService.performLesionClassifications(patientImage);
		}
		catch(ConnectException ce) {
			return ResponseEntity.status(HttpStatus.BAD_GATEWAY).body("The analyser did not send a response and may be offline.");
		}
		
		// A successful result is wrapped in a one-element list, and a null analysis yields HTTP
		// 500 with an empty body.
		if (analysis != null) {
			result.add(createLesionClassificationResultEntity(analysis));
			return ResponseEntity.ok(result);
		}
		return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).build();
	}
	
	/**
	 * Resource endpoint to download an attention mask image.
	 * @param lesionClassificationAnalysis Corresponding analysis
	 * @param label Label of the classification
	 * @param response Response to write image
	 */
	@RequestMapping(value="{analysisIdentifier}/download/{label}", method=RequestMethod.GET)
	public void downloadFile(@PathVariable(value="analysisIdentifier") LesionClassificationAnalysis lesionClassificationAnalysis, 
						     @PathVariable(value="label") String label,
						     HttpServletResponse response) {
		LesionClassificationImage image = null;
		// Labels are compared with equals, so case matters. The first classification with the
		// label wins, so with duplicate labels in one analysis the later attention masks cannot be
		// reached.
		for (LesionClassification lesionClassification : lesionClassificationAnalysis.getLesionClassifications()) {
       	 	if (lesionClassification.getLabel().equals(label)) {
       	 		image = lesionClassification.getAttentionMaskImage();
       	 		break;
       	 	}
        }
		if (image != null) {
			// Attention masks are always served as jpg with -1 for width and height, the same
			// values the other analysis download endpoint uses as defaults when no size is
			// requested.
			imageService.doDownloadFile(image, "jpg", "-1", "-1", response);
		}
		else {			
			response.setStatus(HttpStatus.NOT_FOUND.value());
		}
	}
	
	/**
	 * Splits the analysis into two nodes. analysisData holds only version and createdAt, while
	 * analysis is an array with one object per classification, in the order
	 * getLesionClassifications returns them.
	 */
	private LesionClassificationResultEntity createLesionClassificationResultEntity(LesionClassificationAnalysis lesionClassificationAnalysis) {
		LinkBuilder linkToAnalysis = entityLinks.linkForItemResource(lesionClassificationAnalysis, lca -> lca.getId());
		LesionClassificationResultEntity entity = new LesionClassificationResultEntity();
		
		ObjectNode analysisDataNode = objectMapper.createObjectNode();
		analysisDataNode.put("version", lesionClassificationAnalysis.getVersion());
		analysisDataNode.put("createdAt", objectMapper.getDateFormat().format(lesionClassificationAnalysis.getCreatedAt()));
		
		ArrayNode analysisArrayNode = objectMapper.createArrayNode();
		
		for (LesionClassification lc : lesionClassificationAnalysis.getLesionClassifications()) {
			ObjectNode analysisPartNode = objectMapper.createObjectNode();	
			analysisPartNode.put(LABEL_KEY, lc.getLabel());
			analysisPartNode.put(PROBABILITY_KEY, lc.getProbability());
			analysisPartNode.put(PROBABILITY_NORM_KEY, lc.getProbabilityNorm());
			analysisPartNode.put(IS_MALIGNANT_KEY, lc.isMalignant());
			// The mask URL is keyed by the label, not by an id, so it only resolves if
			// downloadFile finds that label among the analysis's classifications.
			analysisPartNode.put(ATTENTION_MASK_URL_KEY, linkToAnalysis.slash("download").slash(lc.getLabel()).toString());
			analysisArrayNode.add(analysisPartNode);
		}
		entity.setAnalysis(analysisArrayNode);
		entity.setAnalysisData(analysisDataNode);
		// The analyser type is fixed to DERMA_LESION_CLASSIFIER for every entity built here.
		entity.setAnalyserType(ImageAnalyserType.DERMA_LESION_CLASSIFIER);
		return entity;
	}
}
