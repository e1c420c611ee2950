/*
 * Kinds of file-system events a watch can request, including ALL.
 */
package cylelor.utils.filesystem;

public enum FileSystemMonitorEventType {
	ALL, CREATE, MODIFY, DELETE, WRITE_CLOSE
}
