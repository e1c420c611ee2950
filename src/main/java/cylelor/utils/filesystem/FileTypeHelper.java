package cylelor.utils.filesystem;

import com.j256.simplemagic.ContentInfo;
import com.j256.simplemagic.ContentInfoUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.springframework.stereotype.Component;

@Component
public class FileTypeHelper {

	private final ContentInfoUtil contentInfoUtil;

	/**
	 * Initialize util to use the default magic numbers file
	 */
	public FileTypeHelper() {
		// The built-in magic number database is parsed once here and shared by all calls of this
		// bean.
		contentInfoUtil = new ContentInfoUtil();
	}

	/**
	 * returns the file type of the given {@link File}
	 * 
	 * @param file
	 * @return the file type
	 * @throws IOException
	 */
	public String getFileType(final File file) throws IOException {
		// findMatch returns null when no magic entry matches, so the getters in this class report
		// the empty content info for unrecognized content.
		return getContentInfo(file).getName();
	}

	/**
	 * returns the file type of the given {@link InputStream}
	 * 
	 * @param is
	 * @return the file type
	 * @throws IOException
	 */
	public String getFileType(final InputStream is) throws IOException {
		return getContentInfo(is).getName();
	}

	/**
	 * returns the file type of the given byte[]
	 * 
	 * @param b
	 * @return the file type
	 * @throws IOException
	 */
	public String getFileType(final byte[] b) throws IOException {
		return getContentInfo(b).getName();
	}

	/**
	 * returns the mime type of the given {@link File}
	 * 
	 * @param file
	 * @return the mime type
	 * @throws IOException
	 */
	public String getMimeType(final File file) throws IOException {
		return getContentInfo(file).getMimeType();
	}

	/**
	 * returns the mime type of the given {@link InputStream}
	 * 
	 * @param is
	 * @return the mime type
	 * @throws IOException
	 */
	public String getMimeType(final InputStream is) throws IOException {
		return getContentInfo(is).getMimeType();
	}

	/**
	 * returns the mime type of the given byte[]
	 * 
	 * @param b
	 * @return the mime type
	 * @throws IOException
	 */
	public String getMimeType(final byte[] b) throws IOException {
		return getContentInfo(b).getMimeType();
	}

	/**
	 * returns the file extensions of the given {@link File}
	 * 
	 * @param file
	 * @return the file extensions
	 * @throws IOException
	 */
	public String[] getFileExtensions(final File file) throws IOException {
		return getContentInfo(file).getFileExtensions();
	}

	/**
	 * returns the file extensions of the given {@link InputStream}
	 * 
	 * @param is
	 * @return the file extensions
	 * @throws IOException
	 */
	public String[] getFileExtensions(final InputStream is) throws IOException {
		return getContentInfo(is).getFileExtensions();
	}

	/**
	 * returns the file extensions of the given byte[]
	 * 
	 * @param b
	 * @return the file extensions
	 * @throws IOException
	 */
	public String[] getFileExtensions(final byte[] b) throws IOException {
		return getContentInfo(b).getFileExtensions();
	}

	/**
	 * The file is opened and read on every call, so asking for type and extensions reads it twice.
	 */
	private ContentInfo getContentInfo(final File file) throws IOException {
		return orEmpty(contentInfoUtil.findMatch(file));
	}

	private static ContentInfo orEmpty(final ContentInfo info) {
		return info == null ? ContentInfo.EMPTY_INFO : info;
	}

	/**
	 * Only leading bytes are read, and the stream is neither reset nor closed. A second lookup on
	 * the same stream sees later bytes, so type and mime type of one stream must come from
	 * separate streams.
	 */
	private ContentInfo getContentInfo(final InputStream is) throws IOException {
		return orEmpty(contentInfoUtil.findMatch(is));
	}

	/**
	 * Only the leading bytes of the array are inspected; the array is not changed.
	 */
	private ContentInfo getContentInfo(final byte[] b) throws IOException {
		return orEmpty(contentInfoUtil.findMatch(b));
	}
}
