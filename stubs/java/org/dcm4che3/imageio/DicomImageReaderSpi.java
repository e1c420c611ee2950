/*
 * Stand-in for the dcm4che3 library (not served by any registry here): registers the DICOM image
 * reader with ImageIO under the format name "DICOM".
 */
package org.dcm4che3.imageio;

import java.io.EOFException;
import java.io.IOException;
import java.util.Locale;

import javax.imageio.ImageReader;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

public class DicomImageReaderSpi extends ImageReaderSpi {

    public DicomImageReaderSpi() {
        super("cylelor", "1.0", new String[] { "DICOM", "dicom" }, new String[] { "dcm" },
                new String[] { "application/dicom" }, DicomImageReader.class.getName(),
                new Class<?>[] { ImageInputStream.class }, null, false, null, null, null, null,
                false, null, null, null, null);
    }

    /** A PS3.10 file: "DICM" after the 128 byte preamble. */
    @Override
    public boolean canDecodeInput(Object source) throws IOException {
        if (!(source instanceof ImageInputStream)) {
            return false;
        }
        ImageInputStream iis = (ImageInputStream) source;
        byte[] b = new byte[132];
        iis.mark();
        try {
            iis.readFully(b);
        } catch (EOFException e) {
            return false;
        } finally {
            iis.reset();
        }
        return b[128] == 'D' && b[129] == 'I' && b[130] == 'C' && b[131] == 'M';
    }

    @Override
    public ImageReader createReaderInstance(Object extension) {
        return new DicomImageReader(this);
    }

    @Override
    public String getDescription(Locale locale) {
        return "DICOM image reader (native and JPEG baseline frames)";
    }
}
