/*
 * Decodes an image from a stream, cuts out a rectangle and encodes it to the output stream in the
 * requested format through ImageEncoder, either centred on the image or at coordinates the caller
 * gives.
 */
package cylelor.logic.tools.patientimage;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.OutputStream;

import org.springframework.stereotype.Component;

@Component
public class ImageCropping {

	private ImageHelper imageHelper;
	private ImageEncoder imageEncoder;

	// ****************************************************
	// public functions
	// ****************************************************

	public void cropImageCentered(InputStream fileSource, OutputStream fileDestination, int nWidth, int nHeight,
			ImageTypes eType) throws Exception {
		BufferedImage bufferedImageInput = imageHelper.createImage(fileSource);

		// Each axis is handled on its own: if the image is larger than the target, the window is
		// centred, otherwise the full extent from 0 is kept. Example: an 800x600 image cropped to
		// 400x400 gives x = (800-400)/2 = 200, y = (600-400)/2 = 100 and size 400x400; a 300x600
		// image gives x = 0 and width 300.
		int nCropPosX;
		int nCropWidth;
		if (bufferedImageInput.getWidth() > nWidth) {
			nCropPosX = (bufferedImageInput.getWidth() - nWidth) / 2;
			nCropWidth = nWidth;
		} else {
			nCropPosX = 0;
			nCropWidth = bufferedImageInput.getWidth();
		}

		int nCropPosY;
		int nCropHeight;
		if (bufferedImageInput.getHeight() > nHeight) {
			nCropPosY = (bufferedImageInput.getHeight() - nHeight) / 2;
			nCropHeight = nHeight;
		} else {
			nCropPosY = 0;
			nCropHeight = bufferedImageInput.getHeight();
		}

		imageEncoder.streamImage(doCropImage(bufferedImageInput, nCropPosX, nCropPosY, nCropWidth, nCropHeight),
				fileDestination, eType.getMime(), 100);
	}

	public void cropImage(InputStream fileSource, OutputStream fileDestination, int x, int y, int nWidth, int nHeight,
			ImageTypes eType) throws Exception {
		BufferedImage bufferedImageInput = imageHelper.createImage(fileSource);
		// No bounds are checked here; a rectangle reaching outside the image makes getSubimage
		// throw RasterFormatException.
		imageEncoder.streamImage(doCropImage(bufferedImageInput, x, y, nWidth, nHeight), fileDestination, eType.getMime(), 100);
	}

	// ****************************************************
	// private functions
	// ****************************************************

	private BufferedImage doCropImage(BufferedImage bufferedImageInput, int x, int y, int nWidth, int nHeight)
			throws Exception {
		return bufferedImageInput.getSubimage(x, y, nWidth, nHeight);
	}

	// ****************************************************
	// constructor
	// ****************************************************

	public ImageCropping(final ImageHelper imageHelper, final ImageEncoder imageEncoder) {
		this.imageHelper = imageHelper;
		this.imageEncoder = imageEncoder;
	}
}
