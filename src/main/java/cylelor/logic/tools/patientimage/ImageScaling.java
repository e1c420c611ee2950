/*
 * Computes a target size that keeps an image's aspect ratio within a bounding box and hands
 * source, destination, size and quality to ImageEncoder.scaleImage. The public overloads differ
 * only in input kind, optional output type and quality, which defaults to 95; the
 * scaleToFitUpscaled variants also enlarge images smaller than the box, while the plain variants
 * leave them at their size. File sources are decoded once through ImageHelper to measure them,
 * while stream callers pass the source size themselves.
 */
package cylelor.logic.tools.patientimage;

import java.awt.Dimension;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import org.springframework.stereotype.Component;

@Component
public class ImageScaling {

	private ImageEncoder imageEncoder;
	private ImageHelper imageHelper;

	// ****************************************************
	// upscaleimage functions
	// ****************************************************

	public void scaleToFitUpscaled(File fileSource, File fileDestination, int nWidthTarget, int nHeightTarget) throws Exception {
		scaleToFit(fileSource, fileDestination, new Dimension(nWidthTarget, nHeightTarget), true, 95);
	}

	public void scaleToFitUpscaled(File fileSource, File fileDestination, int nWidthTarget, int nHeightTarget, int nQuality) throws Exception {
		scaleToFit(fileSource, fileDestination, new Dimension(nWidthTarget, nHeightTarget), true, nQuality);
	}
	
	public void scaleToFitUpscaled(InputStream fileSource, OutputStream fileDestination, int nWidthSource, int nHeightSource, int nWidthTarget,
			int nHeightTarget, ImageTypes eType) throws Exception {
		scaleToFit(fileSource, fileDestination, new Dimension(nWidthSource, nHeightSource), new Dimension(nWidthTarget, nHeightTarget), true, eType, 95);
	}
	
	// ****************************************************
	// scaleimage functions
	// ****************************************************

	public void scaleToFit(File fileSource, File fileDestination, int nWidthTarget, int nHeightTarget) throws Exception {
		scaleToFit(fileSource, fileDestination, new Dimension(nWidthTarget, nHeightTarget), false, 95);
	}

	public void scaleToFit(File fileSource, File fileDestination, int nWidthTarget, int nHeightTarget, int nQuality) throws Exception {
		scaleToFit(fileSource, fileDestination, new Dimension(nWidthTarget, nHeightTarget), false, nQuality);
	}
	
	public void scaleToFit(File fileSource, File fileDestination, int nWidthTarget, int nHeightTarget, ImageTypes eType)
			throws Exception {
		scaleToFit(fileSource, fileDestination, new Dimension(nWidthTarget, nHeightTarget), false, eType, 95);
	}

	public void scaleToFit(File fileSource, File fileDestination, int nWidthTarget, int nHeightTarget, ImageTypes eType, int nQuality)
			throws Exception {
		scaleToFit(fileSource, fileDestination, new Dimension(nWidthTarget, nHeightTarget), false, eType, nQuality);
	}

	public void scaleToFit(InputStream fileSource, OutputStream fileDestination, int nWidthSource, int nHeightSource, int nWidthTarget,
			int nHeightTarget, ImageTypes eType) throws Exception {
		scaleToFit(fileSource, fileDestination, new Dimension(nWidthSource, nHeightSource), new Dimension(nWidthTarget, nHeightTarget), false, eType, 95);
	}
	
	public void scaleToFit(InputStream fileSource, OutputStream fileDestination, int nWidthSource, int nHeightSource, int nWidthTarget,
			int nHeightTarget, ImageTypes eType, int nQuality) throws Exception {
		scaleToFit(fileSource, fileDestination, new Dimension(nWidthSource, nHeightSource), new Dimension(nWidthTarget, nHeightTarget), false, eType, nQuality);
	}
	
	// ****************************************************
	// private functions
	// ****************************************************

	private Dimension calculateScaleDimensions(Dimension dimImage, Dimension dimTarget, boolean isScale) {
		// The branches below cover every combination of smaller or larger per axis, so these
		// initial values are always replaced; equal sizes count as fitting and take the first
		// branch.
		int nW = dimTarget.width;
		int nH = dimTarget.height;

		if (dimImage.width <= dimTarget.width && dimImage.height <= dimTarget.height) {
			if (isScale) {
				// An aspect wider than the box fills the width, otherwise the height. Example:
				// 200x100 into 400x400 has ratio 2 > 1, giving 400 x (400/200)*100 = 400x200.
				if ((double) dimImage.width / dimImage.height > (double) dimTarget.width / dimTarget.height) {
					nW = dimTarget.width;
					nH = (int) (((double) dimTarget.width / dimImage.width) * dimImage.height);
				} else {
					nH = dimTarget.height;
					nW = (int) (((double) dimTarget.height / dimImage.height) * dimImage.width);
				}
			} else {
				// Without isScale an image that already fits keeps its own size.
				nW = dimImage.width;
				nH = dimImage.height;
			}
		} else if (dimImage.width >= dimTarget.width && dimImage.height >= dimTarget.height) {
			// Example: 1000x500 into 400x400 gives factors 0.4 and 0.8; the smaller one yields
			// 400x200, so both sides fit.
			double fFactor1 = (double) dimTarget.width / dimImage.width;
			double fFactor2 = (double) dimTarget.height / dimImage.height;
			// scale to min
			double dFactor = fFactor1 < fFactor2 ? fFactor1 : fFactor2;
			nH = (int) (dimImage.height * dFactor);
			nW = (int) (dimImage.width * dFactor);
		} else if (dimImage.width <= dimTarget.width && dimImage.height >= dimTarget.height) {
			// Only the height is too large: it is set to the box height and the width follows the
			// ratio, e.g. 300x800 into 400x400 gives 150x400.
			nH = dimTarget.height;
			nW = (int) (nH * ((double) dimImage.width / dimImage.height));
		} else if (dimImage.width >= dimTarget.width && dimImage.height <= dimTarget.height) {
			// Only the width is too large, e.g. 1000x200 into 400x400 gives 400x80. The int casts
			// in every branch truncate rather than round.
			nW = dimTarget.width;
			nH = (int) (nW * ((double) dimImage.height / dimImage.width));
		}

		return new Dimension(nW, nH);
	}

	private void scaleToFit(File fileSource, File fileDestination, Dimension dimTarget, boolean isScale, int nQuality)
			throws Exception {
		// The source file is decoded here only to measure its dimensions; the encoder receives the
		// file itself.
		imageEncoder.scaleImage(fileSource, fileDestination,
				calculateScaleDimensions(imageHelper.getImageDimension(imageHelper.createImage(fileSource)), dimTarget, isScale), nQuality);
	}

	private void scaleToFit(File fileSource, File fileDestination, Dimension dimTarget, boolean isScale, ImageTypes eType, int nQuality)
			throws Exception {
		imageEncoder.scaleImage(fileSource, fileDestination,
				calculateScaleDimensions(imageHelper.getImageDimension(imageHelper.createImage(fileSource)), dimTarget, isScale), nQuality, eType);
	}

	private void scaleToFit(InputStream fileSource, OutputStream fileDestination, Dimension dimSource, Dimension dimTarget, boolean isScale,
			ImageTypes eType, int nQuality) throws Exception {
		// The source size comes from the caller rather than from decoding, so the stream reaches
		// the encoder unread and the result is only as accurate as the given size.
		imageEncoder.scaleImage(fileSource, fileDestination, calculateScaleDimensions(dimSource, dimTarget, isScale), nQuality, eType);
	}
	
	// ****************************************************
	// constructor
	// ****************************************************

	public ImageScaling(final ImageEncoder imageEncoder, final ImageHelper imageHelper) {
		this.imageEncoder = imageEncoder;
		this.imageHelper = imageHelper;
	}

}
