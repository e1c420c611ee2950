/*
 * Encodes text into a ZXing bit matrix and writes it out as an image. Spring creates one instance
 * per request with a fixed format and hint map, and render is then called with the content, size
 * and image type.
 */
package cylelor.utils.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;

import java.io.OutputStream;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * image code generator class that generates images of the given {@link BarcodeFormat}
 */
@Component
@Scope("prototype")
public class CodeGenerator {

	private Map<EncodeHintType, Object> hints;
	private MultiFormatWriter writer;
	private BarcodeFormat format;

	public CodeGenerator(final BarcodeFormat format, final Map<EncodeHintType, Object> hints) {

		this.format = format;
		this.hints = hints;

		writer = new MultiFormatWriter();
	}

	public void render(final OutputStream os, final String sContent, final int nWidth, final int nHeight,
			final CodeOutputFormat outputFormat) throws Exception {

		final BitMatrix matrix = writer.encode(sContent, format, nWidth, nHeight, hints);

		// The enum constant's name, for example PNG, is passed to the writer as the image format
		// name.
		MatrixToImageWriter.writeToStream(matrix, outputFormat.toString(), os);
	}
}
