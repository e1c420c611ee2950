/*
 * Writes barcode images to an output stream. The QR methods turn an optional error-correction
 * level, character set and margin into a ZXing hint map, then call the general method. That method
 * maps the application format to ZXing's BarcodeFormat and asks the Spring bean factory for a new
 * CodeGenerator built from that format and those hints. The generator then encodes the content and
 * writes the image.
 */
package cylelor.utils.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import cylelor.utils.TextHelper;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BarcodeHelper {

	@Autowired
	private BeanFactory beanFactory;

	public void generateQRCode(final OutputStream os, final String sContent, final int nWidth, final int nHeight,
			final CodeOutputFormat outputFormat, final QRCodeErrorCorrectionLevelEnum errorCorrection,
			final String sEncoding) throws Exception {

		// A null margin means no MARGIN hint is added, which leaves the margin to the encoder.
		generateQRCode(os, sContent, nWidth, nHeight, outputFormat, errorCorrection, sEncoding, null);
	}

	public void generateQRCode(final OutputStream os, final String sContent, final int nWidth, final int nHeight,
			final CodeOutputFormat outputFormat, final QRCodeErrorCorrectionLevelEnum errorCorrection,
			final String sEncoding, final Integer margin) throws Exception {

		// A new map is made for each call. Only the options actually given become entries, so with
		// no options the map stays empty.
		final Map<EncodeHintType, Object> hints = new HashMap<>();

		// A null level adds no entry. Otherwise each level maps to the ZXing level of the same
		// letter, so Q becomes ErrorCorrectionLevel.Q.
		if (errorCorrection != null) {
			ErrorCorrectionLevel errorLevel = null;
			switch (errorCorrection) {
			case H:
				errorLevel = ErrorCorrectionLevel.H;
				break;
			case L:
				errorLevel = ErrorCorrectionLevel.L;
				break;
			case M:
				errorLevel = ErrorCorrectionLevel.M;
				break;
			case Q:
				errorLevel = ErrorCorrectionLevel.Q;
				break;
			default:
				break;
			}
			hints.put(EncodeHintType.ERROR_CORRECTION, errorLevel);
		}

		// A null or empty encoding adds no CHARACTER_SET entry.
		if (TextHelper.isNotNullOrEmpty(sEncoding)) {
			hints.put(EncodeHintType.CHARACTER_SET, sEncoding);
		}

		if (margin != null) {
			hints.put(EncodeHintType.MARGIN, margin);
		}

		generateBarcode(os, sContent, nWidth, nHeight, CodeFormat.QR_CODE, outputFormat, hints);
	}

	public void generateBarcode(final OutputStream os, final String sContent, final int nWidth, final int nHeight,
			final CodeFormat format, final CodeOutputFormat outputFormat, final Map<EncodeHintType, Object> hints)
			throws Exception {

		BarcodeFormat barcodeFormat;

		// Each case maps to the ZXing format of the same name. A value with no case throws before
		// any generator is created.
		switch (format) {
		case AZTEC:
			barcodeFormat = BarcodeFormat.AZTEC;
			break;
		case CODABAR:
			barcodeFormat = BarcodeFormat.CODABAR;
			break;
		case CODE_128:
			barcodeFormat = BarcodeFormat.CODE_128;
			break;
		case CODE_39:
			barcodeFormat = BarcodeFormat.CODE_39;
			break;
		case CODE_93:
			barcodeFormat = BarcodeFormat.CODE_93;
			break;
		case DATA_MATRIX:
			barcodeFormat = BarcodeFormat.DATA_MATRIX;
			break;
		case EAN_13:
			barcodeFormat = BarcodeFormat.EAN_13;
			break;
		case EAN_8:
			barcodeFormat = BarcodeFormat.EAN_8;
			break;
		case ITF:
			barcodeFormat = BarcodeFormat.ITF;
			break;
		case MAXICODE:
			barcodeFormat = BarcodeFormat.MAXICODE;
			break;
		case PDF_417:
			barcodeFormat = BarcodeFormat.PDF_417;
			break;
		case QR_CODE:
			barcodeFormat = BarcodeFormat.QR_CODE;
			break;
		case RSS_14:
			barcodeFormat = BarcodeFormat.RSS_14;
			break;
		case RSS_EXPANDED:
			barcodeFormat = BarcodeFormat.RSS_EXPANDED;
			break;
		case UPC_A:
			barcodeFormat = BarcodeFormat.UPC_A;
			break;
		case UPC_E:
			barcodeFormat = BarcodeFormat.UPC_E;
			break;
		case UPC_EAN_EXTENSION:
			barcodeFormat = BarcodeFormat.UPC_EAN_EXTENSION;
			break;
		default:
			throw new Exception("unknown format");
		}

		// The arguments passed to getBean go to CodeGenerator's constructor. Because CodeGenerator
		// has prototype scope, each call gets its own instance holding this call's hints.
		final CodeGenerator codeGenerator = beanFactory.getBean(CodeGenerator.class, barcodeFormat, hints);

		codeGenerator.render(os, sContent, nWidth, nHeight, outputFormat);
	}
}
