/*
 * Lists the log files LogService can download or stream.
 */
package cylelor.logging;

public enum LogfileType {
	CYLELOR;
}
