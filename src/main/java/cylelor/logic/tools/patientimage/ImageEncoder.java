/*
 * Scales an image to an exact target size and writes it in an ImageIO format. The three scaleImage
 * variants differ only in where the format comes from and in using files or streams. All of them
 * run checkImage, resize and streamImage in that order.
 */
package cylelor.logic.tools.patientimage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import net.coobird.thumbnailator.Thumbnails;

import org.springframework.stereotype.Component;

/**
 * Resizes images to an already fitted size and encodes them with ImageIO. Quality runs from 0 to
 * 100 and applies to JPEG only; JPEG output is written without alpha.
 */
@Component
public class ImageEncoder {

	// ****************************************************
	// public functions
	// ****************************************************

	/**
	 * The destination keeps the format of the source file.
	 */
	public void scaleImage(File fileSource, File fileDestination, Dimension dimTarget, int nQuality) throws Exception {
		// The format is read from the file before decoding, so a file no reader recognizes fails
		// here with its name in the message.
		doScaleImage(fileSource, fileDestination, dimTarget, nQuality, getFormatName(fileSource));
	}

	public void scaleImage(File fileSource, File fileDestination, Dimension dimTarget, int nQuality, ImageTypes eType)
			throws Exception {
		doScaleImage(fileSource, fileDestination, dimTarget, nQuality, eType.getMime());
	}

	/**
	 * Neither stream is closed.
	 */
	public void scaleImage(InputStream fileSource, OutputStream fileDestination, Dimension dimTarget, int nQuality,
			ImageTypes eType) throws Exception {
		// ImageIO.read returns null for content it cannot decode, and checkImage turns that into
		// an exception before any resizing.
		streamImage(resize(checkImage(ImageIO.read(fileSource)), dimTarget), fileDestination, eType.getMime(), nQuality);
	}

	/**
	 * Writes the image in the given ImageIO format ("jpeg", "jpg", "png", "gif", ...). The stream
	 * is not closed.
	 */
	public void streamImage(BufferedImage image, OutputStream os, String sFormatName, int nQuality) throws Exception {
		Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName(sFormatName);
		// An unknown format name fails before anything is written.
		if (!writers.hasNext()) {
			throw new Exception("no image writer for format " + sFormatName);
		}
		ImageWriter writer = writers.next();
		boolean isJpeg = "jpeg".equalsIgnoreCase(sFormatName) || "jpg".equalsIgnoreCase(sFormatName);
		ImageWriteParam param = writer.getDefaultWriteParam();
		if (isJpeg) {
			image = toRGB(image);
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			// Quality is clamped and scaled: 85 becomes 0.85, -5 becomes 0 and 150 becomes 1.0.
			param.setCompressionQuality(Math.max(0, Math.min(100, nQuality)) / 100f);
		}
		// Closing the ImageOutputStream flushes its buffered bytes into os. The writer is disposed
		// in finally even when write throws.
		try (ImageOutputStream ios = ImageIO.createImageOutputStream(os)) {
			writer.setOutput(ios);
			writer.write(null, new IIOImage(image, null, null), param);
		} finally {
			writer.dispose();
		}
	}

	// ****************************************************
	// private functions
	// ****************************************************

	private void doScaleImage(File fileSource, File fileDestination, Dimension dimTarget, int nQuality, String sFormatName)
			throws Exception {
		BufferedImage image = resize(checkImage(ImageIO.read(fileSource)), dimTarget);
		try (OutputStream os = new FileOutputStream(fileDestination)) {
			streamImage(image, os, sFormatName, nQuality);
		}
	}

	private BufferedImage checkImage(BufferedImage image) throws Exception {
		if (image == null) {
			throw new Exception("can't read image");
		}
		return image;
	}

	private BufferedImage resize(BufferedImage image, Dimension dimTarget) throws Exception {
		// An image already at the target size is returned as it is, with no rescale.
		if (image.getWidth() == dimTarget.width && image.getHeight() == dimTarget.height) {
			return image;
		}
		// forceSize ignores the aspect ratio, so a 400x300 image with a 200x200 target is
		// stretched to 200x200.
		return Thumbnails.of(image).forceSize(dimTarget.width, dimTarget.height).asBufferedImage();
	}

	private String getFormatName(File file) throws Exception {
		try (ImageInputStream iis = ImageIO.createImageInputStream(file)) {
			// createImageInputStream returns null when no stream provider fits, so a null stream
			// and a missing reader both end in the same exception.
			Iterator<ImageReader> readers = iis != null ? ImageIO.getImageReaders(iis) : null;
			if (readers == null || !readers.hasNext()) {
				throw new Exception("can't read inputfile " + file.getName());
			}
			return readers.next().getFormatName();
		}
	}

	/**
	 * The JPEG writer takes no alpha channel (nor palette images), so these are drawn onto white.
	 */
	private BufferedImage toRGB(BufferedImage image) {
		int nType = image.getType();
		// These three types carry no alpha and no palette, so they go to the writer unchanged.
		if (nType == BufferedImage.TYPE_INT_RGB || nType == BufferedImage.TYPE_3BYTE_BGR || nType == BufferedImage.TYPE_BYTE_GRAY) {
			return image;
		}
		BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rgb.createGraphics();
		try {
			// Transparent pixels come out white, because drawImage fills them with the given
			// background colour.
			g.drawImage(image, 0, 0, Color.WHITE, null);
		} finally {
			g.dispose();
		}
		return rgb;
	}
}
