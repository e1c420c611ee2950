/*
 * An analyser that returns its results as ImageAnalyserData and may throw on failure.
 */
package cylelor.logic.service.analyse.impl.orange.imagelib;

import cylelor.logic.service.analyse.ImageAnalyser;

public interface ImageAnalyserDataProvider extends ImageAnalyser {

	public ImageAnalyserData getAnalyseResults() throws Exception;
	
}
