/*
 * Stand-in for the dcm4che3 library (not served by any registry here): receives DIMSE requests of
 * an association.
 */
package org.dcm4che3.net;

import java.io.IOException;

import org.dcm4che3.data.Attributes;
import org.dcm4che3.net.pdu.PresentationContext;

public interface DimseRQHandler {

    /** data is null when the command has no data set. */
    void onDimseRQ(Association as, PresentationContext pc, Attributes cmd, PDVInputStream data) throws IOException;
}
