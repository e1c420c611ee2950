/*
 * Stand-in for the dcm4che3 library (not served by any registry here): hands each request to the
 * service registered for its affected SOP class.
 */
package org.dcm4che3.net.service;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.dcm4che3.data.Attributes;
import org.dcm4che3.data.Tag;
import org.dcm4che3.net.Association;
import org.dcm4che3.net.Commands;
import org.dcm4che3.net.DimseRQHandler;
import org.dcm4che3.net.PDVInputStream;
import org.dcm4che3.net.pdu.PresentationContext;

public class DicomServiceRegistry implements DimseRQHandler {

    private final Map<String, DicomService> services = new ConcurrentHashMap<>();

    public void addDicomService(DicomService service) {
        for (String sopClass : service.getSOPClasses()) {
            services.put(sopClass, service);
        }
    }

    /** Requests for a SOP class without a service are answered with status 0122H. */
    @Override
    public void onDimseRQ(Association as, PresentationContext pc, Attributes cmd, PDVInputStream data)
            throws IOException {
        String cuid = cmd.getString(Tag.AffectedSOPClassUID);
        DicomService service = cuid == null ? null : services.get(cuid);
        if (service != null) {
            service.onDimseRQ(as, pc, cmd, data);
            return;
        }
        if (data != null) {
            data.skipAll();
        }
        as.writeDimseRSP(pc, Commands.mkRSP(cmd, Commands.NO_SUCH_SOP_CLASS));
    }
}
