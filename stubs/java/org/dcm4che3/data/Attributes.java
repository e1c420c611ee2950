/*
 * Stand-in for the dcm4che3 library (not served by any registry here): a flat DICOM data set or
 * command set. Values are kept as encoded in little endian (binary) or as text bytes; sequences
 * are not kept. Encapsulated pixel data is a List<byte[]> of its fragments.
 */
package org.dcm4che3.data;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;

public class Attributes {

    private static final class Element {
        final VR vr;
        final Object value;

        Element(VR vr, Object value) {
            this.vr = vr;
            this.value = value;
        }
    }

    private final TreeMap<Integer, Element> elements = new TreeMap<>(Integer::compareUnsigned);

    /**
     * First value of the element as text, trailing spaces and NULs removed; binary numbers as
     * decimal text. Null when absent or empty.
     */
    public String getString(int tag) {
        Element e = elements.get(tag);
        if (e == null || !(e.value instanceof byte[]) || ((byte[]) e.value).length == 0) {
            return null;
        }
        byte[] b = (byte[]) e.value;
        String s;
        if (e.vr.text || e.vr == VR.UN) {
            s = new String(b, charset());
            int sep = s.indexOf('\\');
            if (sep >= 0) {
                s = s.substring(0, sep);
            }
        } else {
            Long v = number(e);
            return v == null ? null : v.toString();
        }
        int end = s.length();
        while (end > 0 && (s.charAt(end - 1) == ' ' || s.charAt(end - 1) == 0)) {
            end--;
        }
        return end == 0 ? null : s.substring(0, end);
    }

    /**
     * First value as a number: binary VRs decoded, text VRs (IS, UN) parsed.
     */
    public int getInt(int tag, int defVal) {
        Element e = elements.get(tag);
        if (e == null || !(e.value instanceof byte[])) {
            return defVal;
        }
        if (!e.vr.text && e.vr != VR.UN) {
            Long v = number(e);
            return v == null ? defVal : v.intValue();
        }
        String s = getString(tag);
        try {
            return s == null ? defVal : Integer.parseInt(s.trim());
        } catch (NumberFormatException ex) {
            return defVal;
        }
    }

    public byte[] getBytes(int tag) throws IOException {
        Object value = getValue(tag);
        return value instanceof byte[] ? (byte[]) value : null;
    }

    public Object getValue(int tag) {
        Element e = elements.get(tag);
        return e == null ? null : e.value;
    }

    public VR getVR(int tag) {
        Element e = elements.get(tag);
        return e == null ? null : e.vr;
    }

    /** Tags in ascending order, as they are encoded. */
    public int[] tags() {
        return elements.keySet().stream().mapToInt(Integer::intValue).toArray();
    }

    /**
     * Sets binary values (US, SS, UL, SL) or, for other VRs, their decimal text. Returns the
     * previous value.
     */
    public Object setInt(int tag, VR vr, int... vs) {
        if (vr.text) {
            StringBuilder sb = new StringBuilder();
            for (int v : vs) {
                sb.append(sb.length() == 0 ? "" : "\\").append(v);
            }
            return setString(tag, vr, sb.toString());
        }
        int size = vr == VR.US || vr == VR.SS ? 2 : 4;
        byte[] b = new byte[vs.length * size];
        for (int i = 0; i < vs.length; i++) {
            for (int j = 0; j < size; j++) {
                b[i * size + j] = (byte) (vs[i] >> (8 * j));
            }
        }
        return setValue(tag, vr, b);
    }

    public Object setString(int tag, VR vr, String value) {
        return setValue(tag, vr, value.getBytes(charset()));
    }

    /** Value is a little endian byte[] or, for encapsulated pixel data, a List<byte[]>. */
    public Object setValue(int tag, VR vr, Object value) {
        Element old = elements.put(tag, new Element(vr, value));
        return old == null ? null : old.value;
    }

    /** ISO_IR 192 is UTF-8; anything else is read as Latin-1, a superset of the default set. */
    private Charset charset() {
        // This stub tells only UTF-8 apart from everything else. dcm4che3 maps each defined term
        // of Specific Character Set, including ISO 2022 code extensions, to its own decoder. So
        // text under ISO_IR 144, for example, decodes as Cyrillic there but as Latin-1 here.
        Element e = elements.get(Tag.SpecificCharacterSet);
        if (e != null && e.value instanceof byte[]
                && new String((byte[]) e.value, StandardCharsets.ISO_8859_1).contains("ISO_IR 192")) {
            return StandardCharsets.UTF_8;
        }
        return StandardCharsets.ISO_8859_1;
    }

    /** First value of a US, SS, UL or SL element, else null. */
    private static Long number(Element e) {
        int size = e.vr == VR.US || e.vr == VR.SS ? 2 : e.vr == VR.UL || e.vr == VR.SL ? 4 : 0;
        byte[] b = (byte[]) e.value;
        if (size == 0 || b.length < size) {
            return null;
        }
        long v = 0;
        for (int j = size - 1; j >= 0; j--) {
            v = (v << 8) | (b[j] & 0xFF);
        }
        return e.vr == VR.SS ? (long) (short) v : e.vr == VR.SL ? (long) (int) v : v;
    }
}
