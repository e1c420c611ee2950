/*
 * Base for monitors that run as a task: run executes the subclass's event loop and calls shutdown
 * afterwards even if the loop throws. Events reach consumers through a queue that must be set with
 * setQueue before addToQueue is first called.
 */
package cylelor.utils.filesystem.impl;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import cylelor.utils.filesystem.FileSystemMonitor;
import cylelor.utils.filesystem.FileSystemMonitorEvent;

import java.util.Objects;
import java.util.concurrent.BlockingQueue;

public abstract class AbstractFileSystemMonitor implements FileSystemMonitor {

	protected BlockingQueue<FileSystemMonitorEvent> queue;

	@Override
	public void setQueue(BlockingQueue<FileSystemMonitorEvent> queue) {
		this.queue = queue;
	}

	@Override
	public BlockingQueue<FileSystemMonitorEvent> getQueue() {
		return queue;
	}

	@SuppressFBWarnings({ "UWF_FIELD_NOT_INITIALIZED_IN_CONSTRUCTOR" })
	protected void addToQueue(FileSystemMonitorEvent event) throws InterruptedException {
		// A missing queue fails with NullPointerException here; put then blocks while a bounded
		// queue is full.
		Objects.requireNonNull(this.queue, "no eventqueue set!");
		this.queue.put(event);
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
		shutdown();
	}

	@Override
	public final void run() {
		try {
			processEvents();
		}
		finally {
			shutdown();
		}
	}

	protected abstract void processEvents();

	protected abstract void shutdown();

}
