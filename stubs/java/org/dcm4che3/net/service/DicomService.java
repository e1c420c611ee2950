/*
 * Stand-in for the dcm4che3 library (not served by any registry here): a DIMSE service for some
 * SOP classes.
 */
package org.dcm4che3.net.service;

import org.dcm4che3.net.DimseRQHandler;

public interface DicomService extends DimseRQHandler {

    String[] getSOPClasses();
}
