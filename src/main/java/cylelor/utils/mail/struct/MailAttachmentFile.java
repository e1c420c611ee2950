/*
 * Holds an immutable pair of a file and the name under which MailHelper attaches it to the
 * message.
 */
package cylelor.utils.mail.struct;

import java.io.File;

/**
 * A file to attach to a mail, under the given file name.
 */
public class MailAttachmentFile {

	private final File file;
	/**
	 * This is the name the recipient sees, and it can differ from the name of the file on disk.
	 */
	private final String fileName;

	public MailAttachmentFile(File file, String fileName) {
		this.file = file;
		this.fileName = fileName;
	}

	public File getFile() {
		return file;
	}

	public String getFileName() {
		return fileName;
	}
}
