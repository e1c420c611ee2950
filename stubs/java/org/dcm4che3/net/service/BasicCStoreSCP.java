/*
 * Stand-in for the dcm4che3 library (not served by any registry here): the Storage SCP (PS3.7
 * 9.1.1); subclasses store the data set and may set another Status in the response.
 */
package org.dcm4che3.net.service;

import java.io.IOException;

import org.dcm4che3.data.Attributes;
import org.dcm4che3.data.Tag;
import org.dcm4che3.data.VR;
import org.dcm4che3.net.Association;
import org.dcm4che3.net.Commands;
import org.dcm4che3.net.PDVInputStream;
import org.dcm4che3.net.pdu.PresentationContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BasicCStoreSCP implements DicomService {

    private static final Logger LOG = LoggerFactory.getLogger(BasicCStoreSCP.class);

    private final String[] sopClasses;

    public BasicCStoreSCP(String... sopClasses) {
        this.sopClasses = sopClasses.clone();
    }

    @Override
    public String[] getSOPClasses() {
        return sopClasses.clone();
    }

    /**
     * Builds the C-STORE-RSP (status success), lets store() fill it and sends it. A failure in
     * store() is answered with status 0110H (processing failure).
     */
    @Override
    public void onDimseRQ(Association as, PresentationContext pc, Attributes rq, PDVInputStream data)
            throws IOException {
        if (rq.getInt(Tag.CommandField, 0) != Commands.C_STORE_RQ) {
            if (data != null) {
                data.skipAll();
            }
            as.writeDimseRSP(pc, Commands.mkRSP(rq, Commands.UNRECOGNIZED_OPERATION));
            return;
        }
        Attributes rsp = Commands.mkRSP(rq, Commands.SUCCESS);
        try {
            store(as, pc, rq, data, rsp);
        } catch (IOException | RuntimeException e) {
            LOG.warn("C-STORE of {} failed: {}", rq.getString(Tag.AffectedSOPInstanceUID), e.toString());
            rsp.setInt(Tag.Status, VR.US, Commands.PROCESSING_FAILURE);
        }
        if (data != null) {
            data.skipAll();
        }
        as.writeDimseRSP(pc, rsp);
    }

    protected void store(Association as, PresentationContext pc, Attributes rq, PDVInputStream data,
            Attributes rsp) throws IOException {
    }
}
