package cylelor.utils.filesystem;

import com.sun.jna.Platform;

import cylelor.utils.filesystem.impl.InotifyFileSystemMonitor;
import cylelor.utils.filesystem.impl.JVMFileSystemMonitor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileSystemMonitorFactory {

	private static Logger logger = LoggerFactory.getLogger(FileSystemMonitorFactory.class);

	public static FileSystemMonitor createFileSystemMonitor() throws Exception {
		FileSystemMonitor fsn = null;

		// Windows and Mac OS X always use the JVM based monitor
		if (Platform.isWindows() || Platform.isMac()) {
			fsn = createFileSystemMonitor(JVMFileSystemMonitor.class);
		} else {
			try {
				fsn = createFileSystemMonitor(InotifyFileSystemMonitor.class);
			} catch (Throwable t) {
				logger.error("", t);
				// fall back to the JVM based monitor if creating Inotify was not possible
				fsn = createFileSystemMonitor(JVMFileSystemMonitor.class);
			}
		}

		return fsn;
	}

	public static FileSystemMonitor createFileSystemMonitor(
			final Class<? extends FileSystemMonitor> fileSystemNotificationServiceClass) throws Exception {
		// The class needs an accessible no-argument constructor. Checked exceptions from that
		// constructor propagate unwrapped.
		return fileSystemNotificationServiceClass.newInstance();
	}
}
