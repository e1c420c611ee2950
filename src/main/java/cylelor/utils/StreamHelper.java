package cylelor.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * streaming helper class
 *
 */
public class StreamHelper {

	/**
	 * Used both as the copy buffer size and as the initial capacity of in-memory buffers.
	 */
	protected static final int BUFFER_SIZE = 4096;

	/**
	 * transfers an {@link InputStream} to an {@link OutputStream} copying the bytes.<br>
	 * the {@link InputStream} will be closed. the {@link OutputStream} will stay open.
	 * 
	 * @param inSource
	 * @param outDestination
	 * @return the number of bytes transferred between the Streams
	 * @throws IOException
	 */
	public static long transfer(final InputStream inSource, final OutputStream outDestination) throws IOException {
		return transfer(inSource, outDestination, false);
	}

	/**
	 * transfers an {@link InputStream} to an {@link OutputStream} copying the bytes.<br>
	 * the {@link InputStream} will be closed once complete.<br>
	 * the {@link OutputStream} will be flushed and closed only if bCloseOutputStream is true.
	 * 
	 * @param inSource
	 * @param outDestination
	 * @param bCloseOutputStream
	 * @return the number of bytes transferred between the Streams
	 * @throws IOException
	 */
	public static long transfer(final InputStream inSource, final OutputStream outDestination,
			final boolean bCloseOutputStream) throws IOException {
		long counter = 0;

		try {
			final byte[] buffer = new byte[BUFFER_SIZE];

			int nBytes;
			// read returns -1 only at end of stream. Zero-length reads just loop. A long counter
			// allows totals beyond 2 GB.
			while ((nBytes = inSource.read(buffer)) != -1) {
				outDestination.write(buffer, 0, nBytes);
				counter += nBytes;
			}

			// Flush before close so bytes buffered in a wrapping stream reach the destination.
			if (bCloseOutputStream) {
				outDestination.flush();
				outDestination.close();
			}
		} finally {
			// On a null input the read above throws first. This check keeps the finally block from
			// replacing that exception with a second one.
			if (inSource != null) {
				inSource.close();
			}
		}
		return counter;
	}

	/**
	 * transfers an {@link InputStream} into a byte[]<br>
	 * the {@link InputStream} will be closed once complete.<br>
	 * 
	 * @param inSource
	 * @return the read bytes
	 * @throws IOException
	 */
	public static byte[] transferToByteArray(final InputStream inSource) throws IOException {
		final ByteArrayOutputStream bos = new ByteArrayOutputStream(BUFFER_SIZE);
		transfer(inSource, bos);
		bos.flush();
		return bos.toByteArray();
	}

	/**
	 * transfers a resource of the same bundle where the object lies into a String using the given {@link Charset}
	 * 
	 * @param objAnchor
	 * @param sResource
	 * @param charset
	 * @return the read resource as String
	 * @throws IOException
	 */
	public static String transferResourceToString(final Object objAnchor, final String sResource, final Charset charset)
			throws IOException {

		// The resource is resolved against the runtime class of the object, so a subclass in
		// another package looks in its own package.
		return transferResourceToString(objAnchor.getClass(), sResource, charset);
	}

	/**
	 * transfers a resource of the given class into a String using the given {@link Charset}
	 * 
	 * @param clsResource
	 * @param sResource
	 * @param charset
	 * @return the read resource as String
	 * @throws IOException
	 */
	public static String transferResourceToString(final Class<?> clsResource, final String sResource,
			final Charset charset) throws IOException {

		// Relative names resolve against the class's package; a leading "/" starts at the
		// classpath root.
		final URL res = clsResource.getResource(sResource);
		if (res == null) {
			throw new IOException("resource '" + sResource + "' not found in '" + clsResource.getName() + "'");
		}

		// The opened stream is closed by transfer once it has been read.
		return new String(transferToByteArray(clsResource.getResource(sResource).openStream()), charset);
	}

	/**
	 * transfers the given {@link InputStream} into a {@link String} using the given {@link Charset}
	 * 
	 * @param inSource
	 * @param charset
	 * @return the read resource as String
	 * @throws IOException
	 */
	public static String transferStreamToString(final InputStream inSource, final Charset charset) throws IOException {

		// The String constructor replaces bytes that are invalid for the charset instead of
		// failing.
		return new String(transferToByteArray(inSource), charset);
	}
}
