/*
 * Exposes REST endpoints under /analyses. They return image analyses, an alignment between two
 * images, analysis image downloads, the analyser selection and settings, and analyser feedback.
 * Each handler passes the work to an injected service or repository. The analysis-listing
 * endpoints then run each Analysis through createAnalysisResultEntity, which flattens it into a
 * JSON node and attaches a link to the analysis and to each of its images. Those image links end
 * in download/{key}, the same shape that downloadFile maps, so the listing and download endpoints
 * work as a pair.
 */
package cylelor.controller.analysis;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import cylelor.logic.service.analyse.ImageAnalyserManagement;
import cylelor.logic.service.analyse.ImageAnalyserType;
import cylelor.logic.service.analyse.impl.orange.imagelib.ImageAlignmentService;
import cylelor.logic.service.analyse.impl.orange.imagelib.ImageAnalyserFeedbackService;
import cylelor.logic.service.analyse.impl.orange.imagelib.ImageAnalyserService;
import cylelor.logic.service.patientimage.ImageService;
import cylelor.model.analysis.AlignmentResultEntity;
import cylelor.model.analysis.Analysis;
import cylelor.model.analysis.AnalysisImage;
import cylelor.model.analysis.AnalysisImageKey;
import cylelor.model.analysis.AnalysisResultEntity;
import cylelor.model.analysis.ImageAlignment;
import cylelor.model.analysis.ImageAnalyserEntity;
import cylelor.model.analysis.ImageAnalyserFeedbackEntity;
import cylelor.model.patientimage.ImageGroup;
import cylelor.model.patientimage.PatientImage;
import cylelor.repository.analysis.AnalysisImageRepository;
import cylelor.repository.patientimage.PatientImageRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.rest.webmvc.RepositoryRestController;
import org.springframework.hateoas.server.EntityLinks;
import org.springframework.hateoas.server.LinkBuilder;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@RepositoryRestController
@RequestMapping(value = "/analyses", produces = "application/hal+json")
public class AnalysesController {
	
	@Autowired
	private ImageService imageService;
	@Autowired
	private ImageAnalyserManagement imageAnalyserManagement;
	@Autowired
	private ImageAnalyserService imageAnalyserService;
	@Autowired
	private ImageAnalyserFeedbackService imageAnalyserFeedbackService;
	@Autowired
	private ImageAlignmentService imageAlignmentService;
	/**
	 * Builds the item-resource link that createAnalysisResultEntity uses as the base for both the
	 * analysis link and every image download link.
	 */
	@Autowired 
	private EntityLinks entityLinks;
	@Autowired 
	private PatientImageRepository patientImageRepository;
	/**
	 * Builds the result JSON nodes and formats createdAt with its configured date format, so
	 * changing that format changes the createdAt text clients receive.
	 */
	@Autowired
	private ObjectMapper objectMapper;
	@Autowired
	private AnalysisImageRepository analysisImageRepository;
	
	/**
	 * API endpoint to get image analysis information.
	 * @param patientImage Analysis request for patient image
	 * @param analyserID Optional analyser ID for image analysis, null will select default analyser
	 * @param recalculateIfNotFound Indicates if a recalculation for an analysis is issued if none is found
	 * @return Analysis result or HTTP 400
	 */
	@RequestMapping(value = "/analyse/{imageIdentifier}", method=RequestMethod.GET)
	public ResponseEntity<?> analyse(@PathVariable(value="imageIdentifier", required=false) PatientImage patientImage,
									 @RequestParam(value="analyserId", required=false) UUID analyserID, 
									 @RequestParam(value="recalculateIfNotFound", required=false) Boolean recalculateIfNotFound) {
		// A null image means nothing was bound for the path variable, so the request is rejected
		// with 400 before any service is called.
		if (patientImage == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body("Please provide an image.");
		}
		
		List<AnalysisResultEntity> listResults = new ArrayList<>();
		List<Analysis> lstAnalysis;
		// The flag counts as true when absent: null or true calls the getOrCreate variants, while
		// only an explicit false (e.g. ?recalculateIfNotFound=false) limits the call to existing
		// analyses. A null analyserID uses the overloads without an analyser, which the parameter
		// doc describes as the default analyser.
		if (analyserID == null) {
			lstAnalysis = recalculateIfNotFound == null || recalculateIfNotFound ? imageAnalyserService.getOrCreateImageAnalyses(patientImage) 
																		  		 : imageAnalyserService.getImageAnalyses(patientImage);
		}
		else {
			lstAnalysis = recalculateIfNotFound == null || recalculateIfNotFound ? imageAnalyserService.getOrCreateImageAnalyses(patientImage, analyserID) 
																		  		 : imageAnalyserService.getImageAnalyses(patientImage, analyserID);
		}
		
		// A null list from the service is treated like an empty one, so the client gets HTTP 200
		// with [] rather than an error.
		if (lstAnalysis != null) {
			
			lstAnalysis.forEach(analysis -> {		
				listResults.add(createAnalysisResultEntity(analysis));
			});	
		}		
		return ResponseEntity.ok(listResults);
	}
	
	/**
	 * Unlike analyse, this endpoint only reads existing analyses for the group and has no option
	 * to create missing ones.
	 */
	@RequestMapping(value = "/getImageGroupAnalyses/{imageGroupIdentifier}", method=RequestMethod.GET)
	public ResponseEntity<?> getImageGroupAnalyses(@PathVariable(value="imageGroupIdentifier", required=false) ImageGroup imageGroup,
									 				@RequestParam(value="analyserId", required=false) UUID analyserID) {
		if (imageGroup == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body("Please provide an imagegroup.");
		}
		List<AnalysisResultEntity> listResults = new ArrayList<>();
		List<Analysis> lstAnalysis = null;
		if (analyserID == null) {
			lstAnalysis = imageAnalyserService.getImageAnalyses(imageGroup);
		}
		else {
			lstAnalysis = imageAnalyserService.getImageAnalyses(imageGroup, analyserID);
		}
		if (lstAnalysis != null) {
			lstAnalysis.forEach(analysis -> {		
				listResults.add(createAnalysisResultEntity(analysis));
			});
		}		
		return ResponseEntity.ok(listResults);
	}
	
	/**
	 * Resource endpoint to calculate and retrieve the image alignment information
	 * for two images based on features extracted from the images.
	 */
	@RequestMapping(value="/alignment/{imageIdentifier}", method = RequestMethod.GET)
	public ResponseEntity<?> alignment(@PathVariable(value="imageIdentifier", required=false) PatientImage patientImage,
									   @RequestParam(value="image2") PatientImage patientImage2,
									   @RequestParam(value="analyserId") UUID implementationID) {
		// Only the first image is checked here; image2 and analyserId are required request
		// parameters, so Spring answers 400 itself when either is missing from the query.
		if (patientImage == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body("Please provide an image.");
		}
		
		ImageAlignment result = imageAlignmentService.getImageAlignment(patientImage, patientImage2, implementationID);
		// A null alignment from the service is reported as HTTP 500 with an empty body.
		if (result == null) {
			return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR.value()).build();
		}
		// Only angle, scale and the translation tx/ty are copied into the response.
		return ResponseEntity.ok(new AlignmentResultEntity(result.getAngle(), result.getScale(), result.getTx(), result.getTy()));
	}
	
	/**
	 * Resource endpoint to download an analysis image.
	 * @param analysis Corresponding analysis
	 * @param imageKey Identifier of the desired image
	 * @param strWidth Custom width for the resizing
	 * @param strHeight Custom height for the resizing
	 * @param response Response to write image
	 */
	@RequestMapping(value="{analysisIdentifier}/download/{imageKey}", method=RequestMethod.GET)
	public void downloadFile(@PathVariable(value="analysisIdentifier") Analysis analysis, 
						     @PathVariable(value="imageKey") AnalysisImageKey imageKey,
						     @RequestParam(value="width", defaultValue="-1") String strWidth,
						     @RequestParam(value="height", defaultValue="-1") String strHeight, HttpServletResponse response) {
		AnalysisImage image = null;	
		// Linear scan that keeps the first image whose key matches, so later images with the same
		// key are never served. Width and height stay strings and go to ImageService unchanged,
		// with -1 when a parameter is omitted.
		for (AnalysisImage analysisImage : analysis.getAnalysisImages()) {
       	 	if (analysisImage.getAnalysisImageKey() == imageKey) {
       	 		image = analysisImage;
       	 		break;
       	 	}
        }
		
		if (image != null) {
			imageService.doDownloadFile(image, "png", strWidth, strHeight, response);
		}
		else {			
			// No matching key leaves the body empty and sets HTTP 404.
			response.setStatus(HttpStatus.NOT_FOUND.value());
		}
	}
	
	/**
	 * Resource endpoint to retrieve the image analyser selection
	 */
	@RequestMapping(value="/getImageanalyser", method = RequestMethod.GET)
	public ResponseEntity<?> getImageAnalyser() {
		return ResponseEntity.ok(imageAnalyserManagement.getImageAnalyserSelection());
	}

	@RequestMapping(value="/updateImageanalyserImplementationSettings", method=RequestMethod.PUT)
	public ResponseEntity<?> updateImageAnalyserSettings(@RequestBody List<ImageAnalyserEntity> lstSettings) throws Exception {
		// The whole list is handed over in one call; the endpoint answers 200 with no body once
		// the call returns, and any exception it throws leaves the handler.
		imageAnalyserManagement.updateImageAnalyserImplementationSettings(lstSettings);
		return ResponseEntity.ok().build();
	}

	@RequestMapping(value="/imageanalyserFeedback", method = RequestMethod.POST)
	public ResponseEntity<?> imageAnalyserFeedback(@RequestBody ImageAnalyserFeedbackEntity feedbackEntity) throws Exception {	
		// The analyser id is checked before the image lookup, so a request without it gets 400
		// without touching the repository. An unknown patient image id also ends in 400.
		if (feedbackEntity.getAnalyserId() == null) {
			return ResponseEntity.badRequest().build();
		}
		PatientImage patientImage = patientImageRepository.findById(feedbackEntity.getPatientImageId()).orElse(null);
		if (patientImage == null) {
			return ResponseEntity.badRequest().build();
		}
		imageAnalyserFeedbackService.sendImageAnalyserFeedback(feedbackEntity.getFeedback(), patientImage, feedbackEntity.getAnalyserId());
		return ResponseEntity.ok().build();
	}
	
	
	/**
	 * Scalar results and feature flags go into an ObjectNode stored as analysis, and the item link
	 * is stored as analysisData. Each analysis image gets a link built as <item
	 * link>/download/<key>, which downloadFile resolves.
	 */
	private AnalysisResultEntity createAnalysisResultEntity(Analysis analysis) {
		LinkBuilder linkToAnalysis = entityLinks.linkForItemResource(analysis, a -> a.getId());
		AnalysisResultEntity entity = new AnalysisResultEntity();				
															
		ObjectNode analysisDataNode = objectMapper.createObjectNode();
		analysisDataNode.put("identifier", analysis.getId().toString());
		// createdAt is sent as formatted text in the mapper's date format, not as a numeric
		// timestamp.
		analysisDataNode.put("createdAt", objectMapper.getDateFormat().format(analysis.getCreatedAt()));
		analysisDataNode.put("implementation", analysis.getImplementation().toString());
		analysisDataNode.put("version", analysis.getVersion());
		analysisDataNode.put("area", analysis.getArea());
		analysisDataNode.put("areaUnit", analysis.getAreaUnit());
		analysisDataNode.put("maxDiameter", analysis.getMaxDiameter());
		analysisDataNode.put("maxDiameterUnit", analysis.getMaxDiameterUnit());
		analysisDataNode.put("scale", analysis.getScale());
		analysisDataNode.put("scaleUnit", analysis.getScaleUnit());
		analysisDataNode.put("A_Score", analysis.getA_Score());
		analysisDataNode.put("B_Score", analysis.getB_Score());
		analysisDataNode.put("C_Score", analysis.getC_Score());
		analysisDataNode.put("D_Score", analysis.getD_Score());
		analysisDataNode.put("totalScore", analysis.getTotalScore());	
		// Colors become a JSON array in the order getColors returns them.
		ArrayNode arr = analysisDataNode.putArray("colors");
		for (String color : analysis.getColors()) {
			arr.add(color);
		}
		analysisDataNode.put("pig_net", analysis.hasPigNet());
		analysisDataNode.put("dots", analysis.hasDots());
		analysisDataNode.put("globules", analysis.hasGlobules());
		analysisDataNode.put("streaks", analysis.hasStreaks());
		analysisDataNode.put("homogeneous_area", analysis.hasHomogeneousArea());
			

		entity.setAnalysis(analysisDataNode);
		entity.setAnalysisData(linkToAnalysis.toString());
		entity.setImageID(analysis.getPatientImage().getId());
		// The analyser type is always DERMA_ABCD_SCORER, whatever implementation the analysis
		// records.
		entity.setAnalyserType(ImageAnalyserType.DERMA_ABCD_SCORER);

		// A null image list yields an entity without image links instead of failing.
		if (analysis.getAnalysisImages() != null) { 
			for (AnalysisImage image : analysis.getAnalysisImages()) {
			    entity.addImage(image.getAnalysisImageKey(), linkToAnalysis.slash("download").slash(image.getAnalysisImageKey()).toString());
	    	}
		}	
		return entity;
	}

}
