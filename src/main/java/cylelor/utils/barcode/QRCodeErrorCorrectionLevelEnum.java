/*
 * QR error-correction levels; BarcodeHelper maps each to the same ZXing letter.
 */
package cylelor.utils.barcode;

public enum QRCodeErrorCorrectionLevelEnum {
	L, M, Q, H
}
