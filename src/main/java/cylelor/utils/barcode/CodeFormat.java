/*
 * Lists the barcode symbologies by constant name only; the constants carry no fields or behavior,
 * so their names are the whole contract.
 */
package cylelor.utils.barcode;

/**
 * The barcode formats BarcodeHelper can write; each maps to the zxing BarcodeFormat of the same name.
 */
public enum CodeFormat {
	AZTEC, CODABAR, CODE_128, CODE_39, CODE_93, DATA_MATRIX, EAN_13, EAN_8, ITF, MAXICODE, PDF_417, QR_CODE, RSS_14,
	RSS_EXPANDED, UPC_A, UPC_E, UPC_EAN_EXTENSION
}
