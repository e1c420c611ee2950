/*
 * Flushes Java's stdout and then all C stdio output streams, so that output from native code and
 * from Java appears in order. The C library is loaded through JNA on first use and kept in a
 * static field. The first failure sets a flag, and every later call only flushes System.out. The
 * state is read and written only inside the one synchronized method.
 */
package cylelor.utils.nativeaccess;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helpers around native libraries that print to the process's stdout.
 */
public class NativeHelper {

	private static final Logger logger = LoggerFactory.getLogger(NativeHelper.class);

	private interface CLibrary extends Library {
		int fflush(Pointer stream);
	}

	/**
	 * Loaded lazily and at most once, and guarded by the synchronized flushOutputStream.
	 */
	private static CLibrary libc;
	/**
	 * Once true it is never reset, so a failed load or call is not retried for the life of the
	 * process.
	 */
	private static boolean libcUnavailable;

	private NativeHelper() {
	}

	/**
	 * Flushes the C stdio buffers (fflush(NULL)), so that output of native code shows up in order
	 * with the Java output. Never throws; without a C library only System.out is flushed.
	 */
	public static synchronized void flushOutputStream() {
		System.out.flush();
		if (libcUnavailable) {
			return;
		}
		try {
			if (libc == null) {
				libc = Native.load("c", CLibrary.class);
			}
			// Under the C standard, a null stream makes fflush flush every open output stream.
			libc.fflush(null);
		} catch (Throwable t) {
			libcUnavailable = true;
			logger.debug("C library not available, native output is not flushed", t);
		}
	}
}
