/*
 * Loads a PDF from a stream with PDFBox and renders a range of its pages to images, one page at a
 * time, at the requested DPI.
 */
package cylelor.utils.pdf;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Renders PDF pages to images with PDFBox.
 */
public class PDF2ImageHelper {

	private PDF2ImageHelper() {
	}

	/**
	 * Renders the pages firstPage to lastPage (1-based, inclusive; pages past the end are left out)
	 * at the given resolution. The stream is closed.
	 */
	public static List<BufferedImage> renderPDF2Images(InputStream isPDF, int firstPage, int lastPage, float dpi) throws Exception {
		List<BufferedImage> lstImages = new ArrayList<>();
		try (InputStream is = isPDF; PDDocument document = PDDocument.load(is)) {
			PDFRenderer renderer = new PDFRenderer(document);
			// The upper bound is clamped to the page count, and a firstPage below 1 is raised to
			// 1. For example, a range of 0 to 5 on a 3-page document renders pages 1, 2 and 3.
			// When firstPage is greater than the clamped end, the list comes back empty.
			int nLast = Math.min(lastPage, document.getNumberOfPages());
			for (int nPage = Math.max(firstPage, 1); nPage <= nLast; nPage++) {
				// PDFRenderer numbers pages from 0, hence nPage - 1.
				lstImages.add(renderer.renderImageWithDPI(nPage - 1, dpi));
			}
		}
		return lstImages;
	}
}
