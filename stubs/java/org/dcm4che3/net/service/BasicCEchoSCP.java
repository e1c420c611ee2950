/*
 * Stand-in for the dcm4che3 library (not served by any registry here): the Verification SCP
 * (PS3.7 9.1.5).
 */
package org.dcm4che3.net.service;

import java.io.IOException;

import org.dcm4che3.data.Attributes;
import org.dcm4che3.data.Tag;
import org.dcm4che3.data.UID;
import org.dcm4che3.net.Association;
import org.dcm4che3.net.Commands;
import org.dcm4che3.net.PDVInputStream;
import org.dcm4che3.net.pdu.PresentationContext;

public class BasicCEchoSCP implements DicomService {

    @Override
    public String[] getSOPClasses() {
        // This stub always serves Verification, unlike dcm4che3, whose constructor can also take
        // other SOP classes.
        return new String[] { UID.Verification };
    }

    @Override
    public void onDimseRQ(Association as, PresentationContext pc, Attributes cmd, PDVInputStream data)
            throws IOException {
        if (data != null) {
            data.skipAll();
        }
        int status = cmd.getInt(Tag.CommandField, 0) == Commands.C_ECHO_RQ
                ? Commands.SUCCESS : Commands.UNRECOGNIZED_OPERATION;
        as.writeDimseRSP(pc, Commands.mkRSP(cmd, status));
    }
}
