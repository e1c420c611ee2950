/*
 * Immutable record of one file-system event. It holds the path, file name and event type as given,
 * plus a File built from whichever of the path and name are present.
 */
package cylelor.utils.filesystem;

import cylelor.utils.TextHelper;

import java.io.File;

public class FileSystemMonitorEvent {

	private final File fileHandle;
	private final String path;
	private final String filename;
	private final FileSystemMonitorEventType type;

	public FileSystemMonitorEvent(final String path, final String filename, final FileSystemMonitorEventType type) {

		this.path = path;
		this.filename = filename;

		// A path and a name together give new File(path, name), so "/tmp" and "a.txt" make
		// /tmp/a.txt. Either one alone gives a File for that one. With neither, the handle is null
		// and callers must check for it.
		if (TextHelper.isNotNullOrEmpty(path)) {
			if (TextHelper.isNotNullOrEmpty(filename)) {
				fileHandle = new File(path, filename);
			} else {
				fileHandle = new File(path);
			}
		} else if (TextHelper.isNotNullOrEmpty(filename)) {
			fileHandle = new File(filename);
		} else {
			fileHandle = null;
		}

		this.type = type;
	}

	public File getFileHandle() {
		return fileHandle;
	}

	public String getFilename() {
		return filename;
	}

	public String getPath() {
		return path;
	}

	public FileSystemMonitorEventType getType() {
		return type;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("[ path=");
		if (path != null) {
			sb.append(path);
		}
		sb.append(", file=");
		if (filename != null) {
			sb.append(filename);
		}
		sb.append(", event=");
		sb.append(type.toString());
		sb.append(" ]");
		return sb.toString();
	}
}
