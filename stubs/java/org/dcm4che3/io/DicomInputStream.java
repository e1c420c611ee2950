/*
 * Stand-in for the dcm4che3 library (not served by any registry here): reads a DICOM file (PS3.10
 * preamble, "DICM", file meta group) or a bare data set, following PS3.5 sections 7 and A.
 * Sequences are skipped, not kept.
 */
package org.dcm4che3.io;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.dcm4che3.data.Attributes;
import org.dcm4che3.data.Tag;
import org.dcm4che3.data.UID;
import org.dcm4che3.data.VR;

public class DicomInputStream extends FilterInputStream {

    private static final int UNDEFINED_LENGTH = -1;

    private String tsuid;
    private boolean bigEndian;
    private boolean explicitVR;

    public DicomInputStream(File file) throws IOException {
        this(new FileInputStream(file));
    }

    /** Reads the preamble and the file meta information; the data set follows. */
    public DicomInputStream(InputStream in) throws IOException {
        super(new BufferedInputStream(in));
        byte[] preamble = readBytes(132);
        // Input without the 128-byte preamble and the "DICM" prefix is refused here. The dcm4che3
        // DicomInputStream instead guesses the transfer syntax and reads such input as a bare data
        // set.
        if (preamble[128] != 'D' || preamble[129] != 'I' || preamble[130] != 'C' || preamble[131] != 'M') {
            throw new IOException("Not a DICOM file: no DICM prefix");
        }
        explicitVR = true;
        Attributes fmi = new Attributes();
        while (true) {
            int tag = peekTag();
            if (tag == -1 || (tag >>> 16) != 0x0002) {
                break;
            }
            readElement(fmi);
        }
        tsuid = fmi.getString(Tag.TransferSyntaxUID);
        if (tsuid == null) {
            throw new IOException("File meta information without transfer syntax");
        }
        setTransferSyntax(tsuid);
        if (UID.DeflatedExplicitVRLittleEndian.equals(tsuid)) {
            this.in = new BufferedInputStream(new InflaterInputStream(this.in, new Inflater(true)));
        }
    }

    /** Reads a bare data set in the given transfer syntax, as sent over the network. */
    public DicomInputStream(InputStream in, String tsuid) {
        super(new BufferedInputStream(in));
        this.tsuid = tsuid;
        setTransferSyntax(tsuid);
    }

    public String getTransferSyntax() {
        return tsuid;
    }

    /**
     * Reads the data set to the end of the stream (len -1), stopping before the first tag at or
     * above stopTag (-1: no stop).
     */
    public Attributes readDataset(int len, int stopTag) throws IOException {
        // The len argument is ignored, so reading always runs to the end of the stream or to
        // stopTag. In dcm4che3, reading stops after len bytes when len is not -1.
        Attributes attrs = new Attributes();
        while (true) {
            int tag = peekTag();
            if (tag == -1 || (stopTag != -1 && Integer.compareUnsigned(tag, stopTag) >= 0)) {
                return attrs;
            }
            readElement(attrs);
        }
    }

    private void setTransferSyntax(String tsuid) {
        explicitVR = !UID.ImplicitVRLittleEndian.equals(tsuid);
        bigEndian = UID.ExplicitVRBigEndian.equals(tsuid);
    }

    /** Next tag without consuming it, or -1 at the end of the stream. */
    private int peekTag() throws IOException {
        in.mark(4);
        int b0 = in.read();
        if (b0 == -1) {
            return -1;
        }
        in.reset();
        int tag = readTag();
        in.reset();
        return tag;
    }

    private void readElement(Attributes attrs) throws IOException {
        int tag = readTag();
        VR vr = readVR(tag);
        int len = readLength(vr);
        if (len == UNDEFINED_LENGTH) {
            if (tag == Tag.PixelData) {
                // Encapsulated pixel data is kept as a List of byte arrays, with the offset table
                // item first. dcm4che3 stores it as its Fragments type.
                attrs.setValue(tag, vr, readFragments());
            } else {
                // An undefined-length sequence leaves no entry in attrs. dcm4che3 adds a Sequence
                // value that holds the item data sets.
                skipSequence(vr);
            }
        } else if (vr == VR.SQ) {
            // A sequence with a defined length is dropped the same way, unlike in dcm4che3.
            skipFully(len);
        } else {
            byte[] value = readBytes(len);
            if (bigEndian && vr.swapUnit > 1) {
                swap(value, vr.swapUnit);
            }
            attrs.setValue(tag, vr, value);
        }
    }

    private int readTag() throws IOException {
        int group = readUShort(bigEndian);
        int element = readUShort(bigEndian);
        return (group << 16) | element;
    }

    /** Item and delimiter tags carry no VR; group 0002 is always explicit VR little endian. */
    private VR readVR(int tag) throws IOException {
        if ((tag >>> 16) == 0xFFFE) {
            return null;
        }
        if (!explicitVR) {
            return VR.implicitVR(tag);
        }
        byte[] code = readBytes(2);
        try {
            return VR.valueOf(new String(code, StandardCharsets.ISO_8859_1));
        } catch (IllegalArgumentException e) {
            // An unknown VR is read like UN (PS3.5 6.2).
            return VR.UN;
        }
    }

    private int readLength(VR vr) throws IOException {
        if (vr == null || !explicitVR) {
            return readInt(bigEndian);
        }
        if (vr.longLength) {
            skipFully(2);
            return readInt(bigEndian);
        }
        return readUShort(bigEndian);
    }

    /**
     * Skips the items of an undefined length sequence. Items of UN with undefined length are
     * implicit VR little endian (PS3.5 6.2.2).
     */
    private void skipSequence(VR vr) throws IOException {
        boolean explicit = explicitVR;
        boolean big = bigEndian;
        if (vr == VR.UN) {
            explicitVR = false;
            bigEndian = false;
        }
        try {
            while (true) {
                int tag = readTag();
                int len = readInt(bigEndian);
                if (tag == Tag.SequenceDelimitationItem) {
                    return;
                }
                if (tag != Tag.Item) {
                    throw new IOException(String.format("Expected item, found (%04X,%04X)", tag >>> 16, tag & 0xFFFF));
                }
                if (len == UNDEFINED_LENGTH) {
                    skipItem();
                } else {
                    skipFully(len);
                }
            }
        } finally {
            explicitVR = explicit;
            bigEndian = big;
        }
    }

    private void skipItem() throws IOException {
        while (true) {
            int tag = readTag();
            VR vr = readVR(tag);
            int len = readLength(vr);
            if (tag == Tag.ItemDelimitationItem) {
                return;
            }
            if (len == UNDEFINED_LENGTH) {
                skipSequence(vr);
            } else {
                skipFully(len);
            }
        }
    }

    /** Items of encapsulated pixel data; the first is the basic offset table (PS3.5 A.4). */
    private List<byte[]> readFragments() throws IOException {
        List<byte[]> fragments = new ArrayList<>();
        while (true) {
            int tag = readTag();
            int len = readInt(bigEndian);
            if (tag == Tag.SequenceDelimitationItem) {
                return fragments;
            }
            if (tag != Tag.Item || len < 0) {
                throw new IOException("Invalid encapsulated pixel data");
            }
            fragments.add(readBytes(len));
        }
    }

    private int readUShort(boolean big) throws IOException {
        byte[] b = readBytes(2);
        return big ? ((b[0] & 0xFF) << 8) | (b[1] & 0xFF) : ((b[1] & 0xFF) << 8) | (b[0] & 0xFF);
    }

    private int readInt(boolean big) throws IOException {
        byte[] b = readBytes(4);
        if (big) {
            swap(b, 4);
        }
        return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16) | ((b[3] & 0xFF) << 24);
    }

    private byte[] readBytes(int len) throws IOException {
        if (len < 0) {
            throw new IOException("Invalid value length " + Integer.toUnsignedString(len));
        }
        byte[] b = in.readNBytes(len);
        if (b.length < len) {
            throw new EOFException();
        }
        return b;
    }

    private void skipFully(int len) throws IOException {
        if (len < 0) {
            throw new IOException("Invalid value length " + Integer.toUnsignedString(len));
        }
        in.skipNBytes(len);
    }

    private static void swap(byte[] b, int unit) {
        for (int i = 0; i + unit <= b.length; i += unit) {
            for (int j = 0; j < unit / 2; j++) {
                byte t = b[i + j];
                b[i + j] = b[i + unit - 1 - j];
                b[i + unit - 1 - j] = t;
            }
        }
    }
}
