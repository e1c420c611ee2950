/*
 * Output formats, each holding a short format name like "png" that ImageCropping passes to the
 * encoder.
 */
package cylelor.logic.tools.patientimage;

public enum ImageTypes {

	IMAGE_MIME_JPEG("jpeg"),
	IMAGE_MIME_PNG("png"),
	IMAGE_MIME_GIF("gif"),
	IMAGE_MIME_BPM("bmp"),
	IMAGE_MIME_WBPM("wbmp"),
	IMAGE_MIME_TIF("tif");

	private String sMime;

	ImageTypes(String sMimeType) {
		this.sMime = sMimeType;
	}

	public String getMime() {
		return this.sMime;
	}
}
