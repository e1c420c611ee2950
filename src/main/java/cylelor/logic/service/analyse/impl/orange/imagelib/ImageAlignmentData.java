/*
 * A read-only view of one alignment result: the angle, scale, Tx and Ty values, and the analyser
 * that produced them.
 */
package cylelor.logic.service.analyse.impl.orange.imagelib;

import cylelor.logic.service.analyse.impl.ImageAnalyserBase;

public interface ImageAlignmentData {

    public double getAngle();
    public double getScale();
    public double getTx();
    public double getTy();
    
	public ImageAnalyserBase getAnalyser();

}
