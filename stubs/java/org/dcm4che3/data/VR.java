/*
 * Stand-in for the dcm4che3 library (not served by any registry here): value representations of
 * DICOM PS3.5 section 6.2, with what encoding needs to know of each.
 */
package org.dcm4che3.data;

public enum VR {
    AE(0, true, false), AS(0, true, false), AT(2, false, false), CS(0, true, false),
    DA(0, true, false), DS(0, true, false), DT(0, true, false), FD(8, false, false),
    FL(4, false, false), IS(0, true, false), LO(0, true, false), LT(0, true, false),
    OB(0, false, true), OD(8, false, true), OF(4, false, true), OL(4, false, true),
    OV(8, false, true), OW(2, false, true), PN(0, true, false), SH(0, true, false),
    SL(4, false, false), SQ(0, false, true), SS(2, false, false), ST(0, true, false),
    SV(8, false, true), TM(0, true, false), UC(0, true, true), UI(0, true, false),
    UL(4, false, false), UN(0, false, true), UR(0, true, true), US(2, false, false),
    UT(0, true, true), UV(8, false, true);

    /** Size of one binary value, the unit swapped between byte orders; 0 for bytes and text. */
    public final int swapUnit;
    public final boolean text;
    /** Explicit VR header with 2 reserved bytes and a 4 byte length (PS3.5 7.1.2). */
    public final boolean longLength;

    VR(int swapUnit, boolean text, boolean longLength) {
        this.swapUnit = swapUnit;
        this.text = text;
        this.longLength = longLength;
    }

    /** Text values are padded with a space, UIDs and binary values with a zero byte. */
    public byte paddingByte() {
        return text && this != UI ? (byte) ' ' : 0;
    }

    /**
     * VR of an element in implicit VR encoding: the few binary tags that are read as numbers, all
     * others UN, which getString reads as text.
     */
    public static VR implicitVR(int tag) {
        // dcm4che3 takes the implicit VR of a standard tag from its element dictionary, so Patient
        // Name reads as PN and Series Instance UID as UI there. This stub knows only group
        // lengths, the listed US tags and Pixel Data, and gives UN to every other tag.
        if ((tag & 0xFFFF) == 0) {
            return UL;
        }
        switch (tag) {
            case Tag.CommandField:
            case Tag.MessageID:
            case Tag.MessageIDBeingRespondedTo:
            case 0x00000700: // Priority
            case Tag.CommandDataSetType:
            case Tag.Status:
            case Tag.SamplesPerPixel:
            case Tag.PlanarConfiguration:
            case Tag.Rows:
            case Tag.Columns:
            case Tag.BitsAllocated:
            case Tag.BitsStored:
            case 0x00280102: // HighBit
            case Tag.PixelRepresentation:
                return US;
            case Tag.PixelData:
                return OW;
            default:
                return UN;
        }
    }
}
