/*
 * Stand-in for the dcm4che3 library (not served by any registry here).
 */
package org.dcm4che3.util;

import java.io.Closeable;
import java.io.IOException;

public final class SafeClose {

    private SafeClose() {
    }

    /** Closes the stream, if any, and ignores a failure to close. */
    public static void close(Closeable io) {
        if (io != null) {
            try {
                io.close();
            } catch (IOException ignore) {
                // nothing left to do with a stream that cannot be closed
            }
        }
    }
}
