/*
 * Stand-in for the dcm4che3 library (not served by any registry here): reads the frames of a
 * DICOM file as 8-bit gray or RGB images. Native pixel data (PS3.5 8.1, PS3.3 C.7.6.3) and JPEG
 * baseline/extended encapsulated frames (PS3.5 A.4) are supported.
 */
package org.dcm4che3.imageio;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

import org.dcm4che3.data.Attributes;
import org.dcm4che3.data.Tag;
import org.dcm4che3.data.UID;
import org.dcm4che3.io.DicomInputStream;

public class DicomImageReader extends ImageReader {

    private Attributes dataset;
    private String tsuid;
    /** Encoded frames of encapsulated pixel data, else null. */
    private List<byte[]> compressedFrames;

    public DicomImageReader(ImageReaderSpi spi) {
        super(spi);
    }

    @Override
    public void setInput(Object input, boolean seekForwardOnly, boolean ignoreMetadata) {
        super.setInput(input, seekForwardOnly, ignoreMetadata);
        dataset = null;
        tsuid = null;
        compressedFrames = null;
    }

    @Override
    public int getNumImages(boolean allowSearch) throws IOException {
        readDataset();
        if (dataset.getValue(Tag.PixelData) == null) {
            return 0;
        }
        return compressedFrames != null ? compressedFrames.size() : Math.max(1, dataset.getInt(Tag.NumberOfFrames, 1));
    }

    @Override
    public int getWidth(int imageIndex) throws IOException {
        readDataset();
        return dataset.getInt(Tag.Columns, 0);
    }

    @Override
    public int getHeight(int imageIndex) throws IOException {
        readDataset();
        return dataset.getInt(Tag.Rows, 0);
    }

    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException {
        return Collections.singletonList(ImageTypeSpecifier.createFromRenderedImage(read(imageIndex, null))).iterator();
    }

    @Override
    public IIOMetadata getStreamMetadata() {
        // This stub returns null; dcm4che3 returns a DicomMetaData holding the file meta
        // information and the data set it read.
        return null;
    }

    @Override
    public IIOMetadata getImageMetadata(int imageIndex) {
        return null;
    }

    @Override
    public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException {
        int frames = getNumImages(true);
        if (imageIndex < 0 || imageIndex >= frames) {
            throw new IndexOutOfBoundsException("Frame " + imageIndex + " of " + frames);
        }
        if (compressedFrames != null) {
            return readCompressed(compressedFrames.get(imageIndex));
        }
        return readNative(imageIndex);
    }

    private void readDataset() throws IOException {
        if (dataset != null) {
            return;
        }
        ImageInputStream iis = (ImageInputStream) getInput();
        if (iis == null) {
            throw new IllegalStateException("Input not set");
        }
        DicomInputStream dis = new DicomInputStream(new InputStream() {
            @Override
            public int read() throws IOException {
                return iis.read();
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return iis.read(b, off, len);
            }
        });
        dataset = dis.readDataset(-1, -1);
        tsuid = dis.getTransferSyntax();
        Object pixelData = dataset.getValue(Tag.PixelData);
        if (pixelData instanceof List) {
            compressedFrames = splitFrames(castFragments(pixelData));
        }
    }

    @SuppressWarnings("unchecked")
    private static List<byte[]> castFragments(Object pixelData) {
        return (List<byte[]>) pixelData;
    }

    /**
     * Drops the basic offset table and joins the fragments of each frame: a JPEG frame starts
     * with the SOI marker FFD8.
     */
    private static List<byte[]> splitFrames(List<byte[]> fragments) throws IOException {
        List<byte[]> frames = new ArrayList<>();
        ByteArrayOutputStream frame = null;
        for (byte[] fragment : fragments.subList(Math.min(1, fragments.size()), fragments.size())) {
            boolean soi = fragment.length >= 2 && (fragment[0] & 0xFF) == 0xFF && (fragment[1] & 0xFF) == 0xD8;
            if (frame == null || soi) {
                if (frame != null) {
                    frames.add(frame.toByteArray());
                }
                frame = new ByteArrayOutputStream();
            }
            frame.write(fragment);
        }
        if (frame != null) {
            frames.add(frame.toByteArray());
        }
        return frames;
    }

    private BufferedImage readCompressed(byte[] frame) throws IOException {
        // Encapsulated syntaxes other than the two JPEG ones, RLE among them, always throw here.
        // dcm4che3 decodes RLE with its own reader and others through its registered codecs.
        if (!UID.JPEGBaseline8Bit.equals(tsuid) && !UID.JPEGExtended12Bit.equals(tsuid)) {
            throw new IIOException("Unsupported transfer syntax " + tsuid);
        }
        ImageReader jpeg = ImageIO.getImageReadersByFormatName("jpeg").next();
        try (ImageInputStream iis = ImageIO.createImageInputStream(new ByteArrayInputStream(frame))) {
            jpeg.setInput(iis);
            return jpeg.read(0);
        } finally {
            jpeg.dispose();
        }
    }

    /**
     * 8-bit samples are kept; wider ones are scaled from the frame's value range to 0-255.
     * MONOCHROME1 is inverted, YBR_FULL turned into RGB.
     */
    private BufferedImage readNative(int frameIndex) throws IOException {
        int rows = dataset.getInt(Tag.Rows, 0);
        int columns = dataset.getInt(Tag.Columns, 0);
        int samples = dataset.getInt(Tag.SamplesPerPixel, 1);
        int bitsAllocated = dataset.getInt(Tag.BitsAllocated, 8);
        int bitsStored = dataset.getInt(Tag.BitsStored, bitsAllocated);
        boolean signed = dataset.getInt(Tag.PixelRepresentation, 0) == 1;
        String photometric = dataset.getString(Tag.PhotometricInterpretation);
        photometric = photometric == null ? "MONOCHROME2" : photometric;
        byte[] pixels = dataset.getBytes(Tag.PixelData);
        int pixelCount = rows * columns;
        int bytesPerSample = bitsAllocated / 8;
        long frameLength = (long) pixelCount * samples * bytesPerSample;
        long offset = frameIndex * frameLength;
        if (pixelCount == 0 || (bitsAllocated != 8 && bitsAllocated != 16) || offset + frameLength > pixels.length) {
            throw new IIOException("Unsupported or truncated pixel data: " + columns + "x" + rows + ", "
                    + bitsAllocated + " bits, " + pixels.length + " bytes");
        }

        int[] values = new int[pixelCount * samples];
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        int mask = (1 << bitsStored) - 1;
        for (int i = 0; i < values.length; i++) {
            int p = (int) offset + i * bytesPerSample;
            int v = bytesPerSample == 1 ? pixels[p] & 0xFF : (pixels[p] & 0xFF) | ((pixels[p + 1] & 0xFF) << 8);
            v &= mask;
            if (signed && (v & (1 << (bitsStored - 1))) != 0) {
                v -= 1 << bitsStored;
            }
            values[i] = v;
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        if (bitsAllocated != 8 || signed) {
            int range = Math.max(1, max - min);
            for (int i = 0; i < values.length; i++) {
                values[i] = (int) ((values[i] - min) * 255L / range);
            }
        }

        if (samples == 1 && photometric.startsWith("MONOCHROME")) {
            BufferedImage image = new BufferedImage(columns, rows, BufferedImage.TYPE_BYTE_GRAY);
            byte[] dst = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
            boolean invert = photometric.equals("MONOCHROME1");
            for (int i = 0; i < pixelCount; i++) {
                dst[i] = (byte) (invert ? 255 - values[i] : values[i]);
            }
            return image;
        }
        if (samples == 3 && (photometric.equals("RGB") || photometric.equals("YBR_FULL"))) {
            boolean planar = dataset.getInt(Tag.PlanarConfiguration, 0) == 1;
            boolean ybr = photometric.equals("YBR_FULL");
            BufferedImage image = new BufferedImage(columns, rows, BufferedImage.TYPE_INT_RGB);
            int[] dst = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
            for (int i = 0; i < pixelCount; i++) {
                int a = planar ? values[i] : values[i * 3];
                int b = planar ? values[pixelCount + i] : values[i * 3 + 1];
                int c = planar ? values[2 * pixelCount + i] : values[i * 3 + 2];
                if (ybr) {
                    // PS3.3 C.7.6.3.1.2, full range Y, Cb, Cr
                    int r = clamp(a + 1.402 * (c - 128));
                    int g = clamp(a - 0.344136 * (b - 128) - 0.714136 * (c - 128));
                    int bl = clamp(a + 1.772 * (b - 128));
                    a = r;
                    b = g;
                    c = bl;
                }
                dst[i] = (a << 16) | (b << 8) | c;
            }
            return image;
        }
        // A PALETTE COLOR image ends here with an exception in this stub. dcm4che3 reads it and
        // maps its indices through the palette lookup tables.
        throw new IIOException("Unsupported photometric interpretation " + photometric + " with " + samples + " samples");
    }

    private static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, Math.round(v)));
    }
}
