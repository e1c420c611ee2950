/*
 * Stand-in for the dcm4che3 library (not served by any registry here): writes the PS3.10 file
 * header and single-group element lists (file meta information, DIMSE command sets) per PS3.5.
 * Data set bytes written afterwards are passed through unchanged.
 */
package org.dcm4che3.io;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.dcm4che3.data.Attributes;
import org.dcm4che3.data.VR;

public class DicomOutputStream extends FilterOutputStream {

    public DicomOutputStream(File file) throws IOException {
        this(new BufferedOutputStream(new FileOutputStream(file)));
    }

    public DicomOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    /** 128 zero bytes, "DICM", then group 0002 in explicit VR little endian. */
    public void writeFileMetaInformation(Attributes fmi) throws IOException {
        out.write(new byte[128]);
        out.write("DICM".getBytes(StandardCharsets.US_ASCII));
        writeGroup(fmi, true);
    }

    /**
     * Writes the elements of one group in little endian, led by its group length element
     * (gggg,0000); command sets use implicit VR.
     */
    public void writeGroup(Attributes attrs, boolean explicitVR) throws IOException {
        int[] tags = attrs.tags();
        if (tags.length == 0) {
            return;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int tag : tags) {
            if ((tag & 0xFFFF) != 0) {
                VR vr = attrs.getVR(tag);
                byte[] value = attrs.getBytes(tag);
                writeElement(body, tag, vr, value == null ? new byte[0] : value, explicitVR);
            }
        }
        byte[] length = new byte[4];
        putInt(length, 0, body.size());
        writeElement(out, tags[0] & 0xFFFF0000, VR.UL, length, explicitVR);
        body.writeTo(out);
    }

    private static void writeElement(OutputStream os, int tag, VR vr, byte[] value, boolean explicitVR)
            throws IOException {
        int len = value.length + (value.length & 1);
        byte[] header = new byte[explicitVR && vr.longLength ? 12 : 8];
        header[0] = (byte) (tag >>> 16);
        header[1] = (byte) (tag >>> 24);
        header[2] = (byte) tag;
        header[3] = (byte) (tag >>> 8);
        if (!explicitVR) {
            putInt(header, 4, len);
        } else {
            header[4] = (byte) vr.name().charAt(0);
            header[5] = (byte) vr.name().charAt(1);
            if (vr.longLength) {
                putInt(header, 8, len);
            } else {
                header[6] = (byte) len;
                header[7] = (byte) (len >>> 8);
            }
        }
        os.write(header);
        os.write(value);
        if (len != value.length) {
            os.write(vr.paddingByte());
        }
    }

    private static void putInt(byte[] b, int off, int v) {
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) (v >>> (8 * i));
        }
    }
}
