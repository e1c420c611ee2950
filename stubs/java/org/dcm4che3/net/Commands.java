/*
 * Stand-in for the dcm4che3 library (not served by any registry here): DIMSE response command
 * sets (PS3.7 9.3 and 10).
 */
package org.dcm4che3.net;

import org.dcm4che3.data.Attributes;
import org.dcm4che3.data.Tag;
import org.dcm4che3.data.VR;

public final class Commands {

    public static final int C_STORE_RQ = 0x0001;
    public static final int C_ECHO_RQ = 0x0030;
    public static final int RSP = 0x8000;
    public static final int NO_DATASET = 0x0101;
    public static final int SUCCESS = 0x0000;
    public static final int NO_SUCH_SOP_CLASS = 0x0122;
    public static final int UNRECOGNIZED_OPERATION = 0x0211;
    public static final int PROCESSING_FAILURE = 0x0110;

    private Commands() {
    }

    /** The response to rq, without data set, with the given status. */
    public static Attributes mkRSP(Attributes rq, int status) {
        Attributes rsp = new Attributes();
        String cuid = rq.getString(Tag.AffectedSOPClassUID);
        if (cuid != null) {
            rsp.setString(Tag.AffectedSOPClassUID, VR.UI, cuid);
        }
        rsp.setInt(Tag.CommandField, VR.US, rq.getInt(Tag.CommandField, 0) | RSP);
        rsp.setInt(Tag.MessageIDBeingRespondedTo, VR.US, rq.getInt(Tag.MessageID, 0));
        rsp.setInt(Tag.CommandDataSetType, VR.US, NO_DATASET);
        rsp.setInt(Tag.Status, VR.US, status);
        String iuid = rq.getString(Tag.AffectedSOPInstanceUID);
        if (iuid != null) {
            rsp.setString(Tag.AffectedSOPInstanceUID, VR.UI, iuid);
        }
        return rsp;
    }
}
