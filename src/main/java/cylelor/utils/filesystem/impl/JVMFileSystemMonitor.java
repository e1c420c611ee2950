/*
 * Watches directories through the default WatchService and turns entry create, modify and delete
 * notifications into FileSystemMonitorEvents on the inherited queue. addWatch registers a
 * directory and records, per WatchKey, its path and whether WRITE_CLOSE was requested;
 * processEvents reads these records for each signalled key. For WRITE_CLOSE watches, an existing
 * writable file is opened read-write and locked once before its event is queued. The maps are
 * plain HashMaps written by addWatch and removeWatch and read by the event loop.
 */
package cylelor.utils.filesystem.impl;

import cylelor.utils.filesystem.FileSystemMonitorEvent;
import cylelor.utils.filesystem.FileSystemMonitorEventType;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchEvent.Kind;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JVMFileSystemMonitor extends AbstractFileSystemMonitor {

	private Logger logger = LoggerFactory.getLogger(JVMFileSystemMonitor.class);
	private WatchService watchService;
	/**
	 * Keyed by the path string as passed to addWatch, so removeWatch can find the key; the two
	 * maps below are keyed by WatchKey for the event loop.
	 */
	private Map<String, WatchKey> mapWatcher = new HashMap<>();
	private Map<WatchKey, Path> mapPaths = new HashMap<>();
	private Map<WatchKey, Boolean> mapWriteClose = new HashMap<>();

	public JVMFileSystemMonitor() {
		try {
			watchService = FileSystems.getDefault().newWatchService();
		}
		catch (Exception e) {
			// A platform without a watch service makes construction fail with an Error.
			throw new Error(e);
		}
	}

	@Override
	public void addWatch(String path, FileSystemMonitorEventType... eventTypes) {
		Path dir = Paths.get(path);
		try {
			// Duplicate kinds collapse in the set; for example CREATE plus WRITE_CLOSE registers
			// only ENTRY_CREATE, while WRITE_CLOSE is still recorded as true below.
			WatchKey key = dir.register(watchService, convertEvents(eventTypes).toArray(new Kind[0]));
			mapWatcher.put(path, key);
			mapPaths.put(key, dir);
			mapWriteClose.put(key, checkWriteClose(eventTypes));
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void removeWatch(String path) {
		WatchKey key = mapWatcher.get(path);
		if (key != null) {
			// An unknown path is ignored; the map entry stays, and shutdown cancels the key again,
			// which has no further effect.
			key.cancel();
		}
	}

	@Override
	protected void shutdown() {
		if (mapWatcher != null) {
			for (WatchKey key : mapWatcher.values()) {
				// Keys are cancelled before the service is closed; a failed close is raised as an
				// Error.
				key.cancel();
			}
		}
		if (watchService != null) {
			try {
				watchService.close();
			}
			catch (IOException e) {
				throw new Error(e);
			}
		}
	}

	@Override
	protected void processEvents() {
		// The loop also ends when take is interrupted or when no valid key remains.
		while (!Thread.currentThread().isInterrupted()) {
			WatchKey key;
			try {
				key = watchService.take();
			}
			catch (InterruptedException ie) {
				return;
			}

			Path dir = mapPaths.get(key);
			// A key without a record waits for no lock and queues events straight away.
			Boolean bWriteClose = mapWriteClose.get(key);
			if(bWriteClose==null) {
				bWriteClose = Boolean.FALSE;
			}
			for (WatchEvent<?> event : key.pollEvents()) {
				Kind<?> kind = event.kind();

				if (kind == StandardWatchEventKinds.OVERFLOW) {
					// OVERFLOW means events were lost; no event is queued for it.
					continue;
				}
				try {
					Object oContext = event.context();
					if(oContext instanceof Path) {
						
						Path filename = (Path)oContext;
						// The event context is a name relative to the watched directory, so it is
						// resolved against that directory.
						File fInput = dir.resolve(filename).toFile();
						
						FileSystemMonitorEvent fsmEvent = new FileSystemMonitorEvent(dir.toString(), filename.toString(), convertEventType(kind));
						if(bWriteClose) {
							RandomAccessFile ras = null;
							FileChannel channel = null;
							try {
								boolean bExists = fInput.exists();
								// Retries with no pause until the open succeeds, the file
								// disappears or it is not a writable file. A deleted file skips
								// the wait but still gets its event queued.
								while(ras==null && bExists && fInput.isFile() && fInput.canWrite()) {
									try {
										ras = new RandomAccessFile(fInput, "rw");
									}
									catch(Throwable locked) {
										// file still in use, retry while it exists
									}
									bExists = fInput.exists();
								}
								if(ras!=null) {
									channel = ras.getChannel();
									FileLock lock = channel.lock(); // wait, till file is ready to read
									// The lock is released at once; only the wait for other
									// holders of a lock matters.
									lock.release();
								}
							}
							finally {
								// The channel is closed before the file it came from.
								if(channel!=null) {
									channel.close();
								}
								if(ras!=null) {
									ras.close();
								}
							}
						}
						addToQueue(fsmEvent);
					}
				}
				catch(Throwable t) {
					// Any failure for one entry is logged and that event is not queued; the loop
					// continues with the next event.
					logger.error("", t);
				}
			}
			// Without reset the key delivers no more events. An invalid key (cancelled or
			// directory gone) is dropped, and the loop ends once no watched directory remains.
			boolean valid = key.reset();
			if (!valid) {
				mapPaths.remove(key);
				mapWriteClose.remove(key);
				if (mapPaths.isEmpty()) {
					break;
				}
			}
		}
	}

	/**
	 * Maps each requested type to WatchService kinds; a null array fails with NullPointerException
	 * and an empty one with an Error. Example: ALL and CREATE together yield the three entry
	 * kinds.
	 */
	private Set<Kind<Path>> convertEvents(FileSystemMonitorEventType... eventTypes) {
		Objects.requireNonNull(eventTypes, "eventTypes must not be null");
		if (eventTypes.length == 0) {
			throw new Error("No eventtype(s) given!");
		}
		Set<Kind<Path>> set = new HashSet<>();
		for (FileSystemMonitorEventType type : eventTypes) {

			switch (type) {
				case ALL:
					set.add(StandardWatchEventKinds.ENTRY_CREATE);
					set.add(StandardWatchEventKinds.ENTRY_DELETE);
					set.add(StandardWatchEventKinds.ENTRY_MODIFY);
					break;
				case CREATE:
				case WRITE_CLOSE:
					set.add(StandardWatchEventKinds.ENTRY_CREATE);
					break;
				case DELETE:
					set.add(StandardWatchEventKinds.ENTRY_DELETE);
					break;
				case MODIFY:
					set.add(StandardWatchEventKinds.ENTRY_MODIFY);
					break;
				default:
					throw new Error("EventType " + type + " not supported!");
			}
		}
		return set;
	}

	private Boolean checkWriteClose(FileSystemMonitorEventType... eventTypes) {
		Objects.requireNonNull(eventTypes, "eventTypes must not be null");
		if (eventTypes.length == 0) {
			throw new Error("No eventtype(s) given!");
		}
		for (FileSystemMonitorEventType type : eventTypes) {
			// ALL does not count as WRITE_CLOSE, so it never enables the lock wait.
			if (type == FileSystemMonitorEventType.WRITE_CLOSE) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	
	/**
	 * Entries watched with WRITE_CLOSE are reported as CREATE, since they were registered only for
	 * ENTRY_CREATE.
	 */
	private FileSystemMonitorEventType convertEventType(Kind<?> watchEvent) {
		if (watchEvent == StandardWatchEventKinds.ENTRY_CREATE) {
			return FileSystemMonitorEventType.CREATE;
		}
		else if (watchEvent == StandardWatchEventKinds.ENTRY_MODIFY) {
			return FileSystemMonitorEventType.MODIFY;
		}
		else if (watchEvent == StandardWatchEventKinds.ENTRY_DELETE) {
			return FileSystemMonitorEventType.DELETE;
		}
		else {
			throw new Error("unknown event " + watchEvent.name());
		}
	}

}
