/*
 * Stand-in for the dcm4che3 library (not served by any registry here): the UIDs this stand-in
 * uses, from DICOM PS3.6 annex A.
 */
package org.dcm4che3.data;

public final class UID {

    public static final String Verification = "1.2.840.10008.1.1";
    public static final String ImplicitVRLittleEndian = "1.2.840.10008.1.2";
    public static final String ExplicitVRLittleEndian = "1.2.840.10008.1.2.1";
    public static final String DeflatedExplicitVRLittleEndian = "1.2.840.10008.1.2.1.99";
    public static final String ExplicitVRBigEndian = "1.2.840.10008.1.2.2";
    public static final String JPEGBaseline8Bit = "1.2.840.10008.1.2.4.50";
    public static final String JPEGExtended12Bit = "1.2.840.10008.1.2.4.51";
    public static final String DICOMApplicationContext = "1.2.840.10008.3.1.1.1";

    private UID() {
    }
}
