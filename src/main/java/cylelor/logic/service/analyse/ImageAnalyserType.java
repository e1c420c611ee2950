/*
 * Kinds of analysis an analyser reports through getType: ABCD scoring or lesion classification.
 */
package cylelor.logic.service.analyse;

public enum ImageAnalyserType {
	DERMA_ABCD_SCORER,
	DERMA_LESION_CLASSIFIER
}
