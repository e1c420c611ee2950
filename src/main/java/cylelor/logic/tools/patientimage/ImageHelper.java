/*
 * Decodes images with ImageIO, failing with an exception when no reader recognises the input, and
 * measures AWT images after waiting for them to load through one shared MediaTracker.
 */
package cylelor.logic.tools.patientimage;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.springframework.stereotype.Component;

@Component
public class ImageHelper {

	private static final Dimension DIM_DUMMY = new Dimension(0, 0);
	/**
	 * Static and shared by all calls; every image is registered under ID 0 and removed again once
	 * loaded.
	 */
	private static final MediaTracker tracker = new MediaTracker(new Container());

	// ****************************************************
	// public functions
	// ****************************************************

	public BufferedImage createImage(File file) throws Exception {
		BufferedImage image = ImageIO.read(file);
		if (image == null) {
			throw new Exception("can't read inputfile " + file.getName());
		}
		return image;
	}

	public BufferedImage createImage(InputStream is) throws Exception {
		BufferedImage image = ImageIO.read(is);
		if (image == null) {
			throw new Exception("can't read inputstream " + is);
		}
		return image;
	}

	public Dimension getImageDimension(Image image) {
		waitForImage(image);

		int imageWidth = image.getWidth(null);
		int imageHeight = image.getHeight(null);
		// A width or height below 1, such as -1 for a size not yet known, yields the shared 0x0
		// dimension instead.
		return imageWidth >= 1 && imageHeight >= 1 ? new Dimension(imageWidth, imageHeight) : DIM_DUMMY;
	}

	// ****************************************************
	// private function
	// ****************************************************

	private void waitForImage(Image image) {
		try {
			tracker.addImage(image, 0);
			tracker.waitForID(0);
			tracker.removeImage(image, 0);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
