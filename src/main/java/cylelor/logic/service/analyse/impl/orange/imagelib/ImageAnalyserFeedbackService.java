/*
 * Sends a user's feedback about an analyser by email. It looks up the logged-in employee and their
 * site, then takes the first analysis returned by getOrCreateImageAnalyses for the image and
 * analyser. It renders an HTML body from a FreeMarker template and attaches the source image plus
 * every image of that analysis. Any failure is logged and then rethrown wrapped in a checked
 * Exception.
 */
package cylelor.logic.service.analyse.impl.orange.imagelib;

import cylelor.logic.service.image.CubeFileService;
import cylelor.model.analysis.Analysis;
import cylelor.model.analysis.AnalysisImage;
import cylelor.model.employee.Employee;
import cylelor.model.settings.OperatingSite;
import cylelor.repository.image.Imageable;
import cylelor.security.SecurityService;
import cylelor.utils.FreeMarkerTemplateHelper;
import cylelor.utils.mail.MailHelper;
import cylelor.utils.mail.struct.MailAddress;
import cylelor.utils.mail.struct.MailAttachmentFile;
import cylelor.utils.mail.struct.MailData;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ImageAnalyserFeedbackService {

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
    @Autowired
    private ImageAnalyserService imageAnalyserService;
    
 	@Autowired
	private CubeFileService cubeFileService;

 	@Autowired
 	private SecurityService securityService;

	@Autowired
	private FreeMarkerTemplateHelper freeMarkerTemplateHelper;

	@Autowired
	private MailHelper mailHelper;
 	

	/**
	 * Each attachment is named by an id and an extension taken from its image type; for example a
	 * PNG image whose id is X becomes X.png.
	 */
	public void sendImageAnalyserFeedback(String feedback, Imageable image, UUID analyser) throws Exception {
		
		try {
        	// get user and site
            Employee employee = securityService.getUserBySession();
          	// Feedback with no employee in the session is still sent; the template then receives
          	// null for both employee and site.
          	OperatingSite operatingSite = employee != null ? employee.getOperatingSite() : null;

            // create mail body from template
        	Map<String, Object> mapData = new HashMap<>();
        	mapData.put("employee", employee);
        	mapData.put("site", operatingSite);
        	mapData.put("text", feedback);
        	
        	Analysis analysis = null;
        	// Only the first analysis returned goes into the template and the attachments; an
        	// empty list leaves analysis null.
        	List<Analysis> lstAnalysis = imageAnalyserService.getOrCreateImageAnalyses(image, analyser);
        	if (!lstAnalysis.isEmpty()) {
        		analysis = lstAnalysis.get(0);
        	}
        	mapData.put("analysis", analysis);

        	// The template receives the keys employee, site, text and analysis put into the map
        	// above, so renaming any of them changes what the template sees.
        	String sResult = freeMarkerTemplateHelper.renderToString(mapData, getClass(), "feedback_mail.ftl", "");

        	// create mail data
	        MailData mailData = new MailData();
        	// The sender, the subject and the single recipient are fixed here rather than
        	// configured.
        	mailData.setFrom(new MailAddress("Imagelib Feedback", "noreply@mailer.example"));
        	mailData.setSubject("Feedback zur Imagelib");
        	mailData.addTO(new MailAddress(null, "feedback@support.example"));
        	
            mailData.setBodyType(MailData.MAIL_BODY_TYPE.HTML);
            mailData.setBody(sResult);

            // add image
    		String filename = String.format("%1$s.%2$s", image.getId().toString(), getFilenameExtension(image));
    		File file = cubeFileService.getFile(image.getFile());
    		mailData.addAttachment(new MailAttachmentFile(file, filename));
    		
    		// add analysis images
            if (analysis != null && analysis.getAnalysisImages() != null) {
            	for (AnalysisImage anaImage : analysis.getAnalysisImages()) {
   	        		// Analysis images are named by their analysis image key rather than by an id.
   	        		String anaImageFilename = String.format("%1$s.%2$s", anaImage.getAnalysisImageKey().toString(), getFilenameExtension(anaImage));
   	        		File anaImageFile = cubeFileService.getFile(anaImage.getFile());
   	        		mailData.addAttachment(new MailAttachmentFile(anaImageFile, anaImageFilename));
            	}
            }
            
            // send mail
            mailHelper.sendMail(mailData);
            
        } catch (Throwable t) {
        	logger.error("Error sending Imagelib feedback", t);
        	// Wrapping in a new Exception changes the type callers see; even an Error becomes a
        	// checked Exception.
        	throw new Exception(t);
        }
		
	}
	
    /**
     * Maps an image type to a file extension; BINARY and any type not listed both fall through to
     * raw.
     */
    private String getFilenameExtension(Imageable image) {
   		switch (image.getImageType()) {
   			case JPEG:
   				return "jpg";
   			case PNG:
   				return "png";
   			case GIF:
   				return "gif";
   			case BINARY:
   			default:
   				return "raw";
   		}
  	}
	
}
