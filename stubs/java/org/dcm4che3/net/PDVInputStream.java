/*
 * Stand-in for the dcm4che3 library (not served by any registry here): the data set of one DIMSE
 * message, read from the P-DATA values that follow its command.
 */
package org.dcm4che3.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class PDVInputStream extends InputStream {

    /** Copies the rest of the data set to out. */
    public void copyTo(OutputStream out) throws IOException {
        transferTo(out);
    }

    /** Reads and drops the rest of the data set. */
    public void skipAll() throws IOException {
        transferTo(OutputStream.nullOutputStream());
    }
}
