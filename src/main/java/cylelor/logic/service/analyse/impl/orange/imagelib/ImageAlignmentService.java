/*
 * Computes or reuses the alignment between two patient images for one chosen analyser and saves it
 * as an ImageAlignment. The public method finds the active provider whose id matches. Under the
 * production profile it returns a stored alignment whose implementation and version both match.
 * Otherwise it opens both image files, runs init on the first and getAlignment on the second, and
 * saves the result. Failures while opening the streams or analysing are logged and give null, not
 * an exception.
 */
package cylelor.logic.service.analyse.impl.orange.imagelib;

import cylelor.logic.service.analyse.ImageAnalyserManagement;
import cylelor.logic.service.analyse.impl.ImageAnalyserBase;
import cylelor.logic.service.image.CubeFileService;
import cylelor.model.analysis.ImageAlignment;
import cylelor.model.patientimage.PatientImage;
import cylelor.repository.analysis.ImageAlignmentRepository;
import cylelor.repository.image.Imageable;

import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

@Service
public class ImageAlignmentService {

    private Logger logger = LoggerFactory.getLogger(this.getClass());
    
    @Autowired
    private ImageAnalyserManagement imageAnalyserManagement;
    
 	@Autowired
	private CubeFileService cubeFileService;

	@Autowired
	private ImageAlignmentRepository imageAlignmentRepository;
	
	@Autowired
	private Environment env;

	/**
	 * Returns null when either image is not a PatientImage, when no active provider has the given
	 * id, or when the analysis gives no data. Only the first provider with a matching id is used,
	 * because the loop returns from inside it.
	 */
	public ImageAlignment getImageAlignment(Imageable image, Imageable image2, UUID analyser) {
		
		ImageAlignment imageAlignment = null;
    	if (image instanceof PatientImage && image2 instanceof PatientImage) {
	    	for (ImageAlignmentDataProvider imageAnalyser : imageAnalyserManagement.getActiveImageAlignmentDataProviders()) {
	    		if (imageAnalyser.getId().equals(analyser)) {

	    			// in production, reuse a stored alignment of the same implementation and version
	    			if (env.acceptsProfiles("production")) {
						List<ImageAlignment> lstImageAlignment = imageAlignmentRepository.findAllByLeftPatientImageAndRightPatientImage((PatientImage)image, (PatientImage)image2);
						for (ImageAlignment align : lstImageAlignment) {
							// Both the implementation id and the version must match, so a stored
							// alignment from an older analyser version is not reused here;
							// convertToImageAlignment later overwrites that row instead.
							if (align.getImplementation().equals(imageAnalyser.getId()) && align.getVersion().equals(imageAnalyser.getVersion())) {
								imageAlignment = align;
								return align;
							}
						}
	    			}

    				// Outside production this step always recomputes and saves, even when a
    				// matching stored alignment exists.
    				ImageAlignmentData data = getImageAlignment(image, image2, imageAnalyser);
    				imageAlignment = convertToImageAlignment((PatientImage)image, (PatientImage)image2, data);			    		    					

    				return imageAlignment;
	    		}
	    	}
    	}
    	return imageAlignment;	
		
	}
	
	private ImageAlignmentData getImageAlignment(Imageable image, Imageable image2, ImageAlignmentDataProvider analyser) {
		try {
			ImageAlignmentData result = null;

    		// The first image feeds init and the second feeds getAlignment; try-with-resources
    		// closes both streams even when the analysis throws.
    		try (InputStream is = cubeFileService.getInputStream(image.getFile())) {
    			
				try (InputStream is2 = cubeFileService.getInputStream(image2.getFile())) {

					// Catching Throwable here leaves result null for a failing analyser while the
					// streams still close; the outer catch only sees failures from opening or
					// closing the streams.
					try {
						analyser.init(image, is);
						ImageAlignmentData results = analyser.getAlignment(image2, is2);
		    			if (results != null) {
		    				result = results;
		    			} else {
		    				logger.warn("ImageAnalyser '" + analyser.getName() + "' with no result!");
		    			}
		    		} catch(Throwable t) {
		    			logger.error("ImageAnalyser '" + analyser.getName() + "' failed", t);
		    		}
				}
				
			}
			
			return result;
			
		} catch (Throwable t) {
			logger.error("", t);
		}
		// Reached only after the outer catch has logged a failure.
		return null;
	}

	/**
	 * Looks up the stored row for the same image pair and implementation without regard to
	 * version. When one exists it is updated in place rather than a second row being added; its
	 * version and values are overwritten and createdAt is reset to now.
	 */
	private ImageAlignment convertToImageAlignment(PatientImage leftPatientImage, PatientImage rightPatientImage, ImageAlignmentData data) {
		
		// Null data means the analysis failed or returned nothing, so nothing is saved.
		if (data == null) {
			return null;
		}

		ImageAnalyserBase analyser = data.getAnalyser();
		
		ImageAlignment alignment = null;
		
		for (ImageAlignment align : imageAlignmentRepository.findAllByLeftPatientImageAndRightPatientImage(leftPatientImage, rightPatientImage)) {
			if (align.getImplementation().equals(analyser.getId())) {
				alignment = align;
				break;
			}
		}

		if (alignment == null) {
		
			alignment = new ImageAlignment();
			alignment.setLeftPatientImage(leftPatientImage);
			alignment.setRightPatientImage(rightPatientImage);
			alignment.setImplementation(analyser.getId());
		}

		alignment.setVersion(analyser.getVersion());
		alignment.setCreatedAt(new Date());
		alignment.setAngle(data.getAngle());
		alignment.setTx(data.getTx());
		alignment.setTy(data.getTy());
		alignment.setScale(data.getScale());

		imageAlignmentRepository.saveAndFlush(alignment);
		return alignment;
	}
}
