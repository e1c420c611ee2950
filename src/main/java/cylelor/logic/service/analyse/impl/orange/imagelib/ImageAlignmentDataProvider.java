/*
 * An analyser that aligns a second image against the one given to init; ImageAlignmentService
 * calls init first, then getAlignment.
 */
package cylelor.logic.service.analyse.impl.orange.imagelib;

import cylelor.logic.service.analyse.ImageAnalyser;
import cylelor.repository.image.Imageable;

import java.io.InputStream;

public interface ImageAlignmentDataProvider extends ImageAnalyser {

	public ImageAlignmentData getAlignment(Imageable image2, InputStream is2) throws Exception;
	
}
