/*
 * The six colour categories, matching the six colour flags of ImageAnalyserABCDScore.
 */
package cylelor.logic.service.analyse.impl.orange.imagelib;

public enum ABCD_Colors {
	RED,
	BLACK,
    WHITE,
    LIGHT_BROWN,
    DARK_BROWN,
    BLUE_GRAY
}
