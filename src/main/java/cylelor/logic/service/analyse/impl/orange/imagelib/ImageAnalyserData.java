/*
 * A view of one analysis run's results: the edge image, the dimensions, the ABCD score, and the
 * analyser that produced them.
 */
package cylelor.logic.service.analyse.impl.orange.imagelib;

import cylelor.logic.service.analyse.impl.ImageAnalyserBase;

import java.awt.image.BufferedImage;

public interface ImageAnalyserData {

	public BufferedImage getEdgeImage();
	public ImageAnalyserDimensions getDimensions();
	public ImageAnalyserABCDScore getABCDScore();
	public ImageAnalyserBase getAnalyser();
	
}
