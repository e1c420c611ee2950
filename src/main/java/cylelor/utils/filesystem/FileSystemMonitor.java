/*
 * Contract for a runnable file watcher that adds and removes watched paths by event type and
 * exposes a settable queue of events.
 */
package cylelor.utils.filesystem;

import java.util.concurrent.BlockingQueue;

public interface FileSystemMonitor extends Runnable {

	public void addWatch(String path, FileSystemMonitorEventType... eventTypes);

	public void removeWatch(String path);

	public void setQueue(BlockingQueue<FileSystemMonitorEvent> queue);

	public BlockingQueue<FileSystemMonitorEvent> getQueue();
}
