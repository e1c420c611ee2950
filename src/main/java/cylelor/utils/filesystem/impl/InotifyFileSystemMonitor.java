/*
 * Feeds file events of watched directories into the queue of AbstractFileSystemMonitor through
 * direct JNA calls to the kernel. addWatch turns event types into an inotify mask and records the
 * watch descriptor in two maps. processEvents polls and reads the single inotify descriptor and
 * passes the bytes to queueEvents, which parses each record into a FileSystemMonitorEvent.
 * shutdown closes the descriptor. The maps and fd are shared between the loop thread and callers
 * of addWatch, removeWatch and shutdown.
 */
package cylelor.utils.filesystem.impl;

import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Platform;
import com.sun.jna.Structure;

import cylelor.utils.filesystem.FileSystemMonitorEvent;
import cylelor.utils.filesystem.FileSystemMonitorEventType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Watches directories through Linux inotify (libc via JNA). WRITE_CLOSE reports files closed after
 * writing or moved into the directory. The fd is polled with a timeout, so an interrupt of the
 * running thread ends the loop.
 */
public class InotifyFileSystemMonitor extends AbstractFileSystemMonitor {

	/**
	 * Values from the Linux inotify, poll and errno headers; they must match the kernel ABI.
	 */
	private static final int IN_MODIFY = 0x2;
	private static final int IN_CLOSE_WRITE = 0x8;
	private static final int IN_MOVED_TO = 0x80;
	private static final int IN_CREATE = 0x100;
	private static final int IN_DELETE = 0x200;
	private static final int IN_IGNORED = 0x8000;
	private static final int IN_NONBLOCK = 0x800;
	private static final int IN_CLOEXEC = 0x80000;
	private static final short POLLIN = 0x1;
	private static final int EINTR = 4;
	private static final int EAGAIN = 11;
	private static final int POLL_TIMEOUT_MS = 500;

	static {
		// Fails on systems without inotify; the factory then falls back to the JVM monitor.
		Native.register(Platform.C_LIBRARY_NAME);
	}

	private static native int inotify_init1(int flags);

	private static native int inotify_add_watch(int fd, String path, int mask);

	private static native int inotify_rm_watch(int fd, int wd);

	private static native int poll(PollFd fds, NativeLong nfds, int timeout);

	private static native NativeLong read(int fd, byte[] buf, NativeLong count);

	private static native int close(int fd);

	/**
	 * struct pollfd of poll(2).
	 */
	@Structure.FieldOrder({ "fd", "events", "revents" })
	public static class PollFd extends Structure {
		public int fd;
		public short events;
		public short revents;
	}

	private Logger logger = LoggerFactory.getLogger(InotifyFileSystemMonitor.class);
	private volatile int fd;
	/**
	 * Map wd to path and path to wd, so both a kernel event and a removeWatch call can find the
	 * other side.
	 */
	private final Map<Integer, String> mapPaths = new ConcurrentHashMap<>();
	private final Map<String, Integer> mapWatches = new ConcurrentHashMap<>();

	public InotifyFileSystemMonitor() {
		// IN_NONBLOCK makes read return EAGAIN instead of blocking, and IN_CLOEXEC keeps the
		// descriptor out of processes started by exec.
		fd = inotify_init1(IN_NONBLOCK | IN_CLOEXEC);
		if (fd < 0) {
			throw new IllegalStateException("inotify_init1 failed, errno " + Native.getLastError());
		}
	}

	@Override
	public void addWatch(String path, FileSystemMonitorEventType... eventTypes) {
		Objects.requireNonNull(eventTypes, "eventTypes must not be null");
		if (eventTypes.length == 0) {
			throw new Error("No eventtype(s) given!");
		}
		// Example: CREATE plus WRITE_CLOSE gives 0x100 | 0x8 | 0x80 = 0x188. ALL does not include
		// the close or move bits.
		int mask = 0;
		for (FileSystemMonitorEventType type : eventTypes) {
			switch (type) {
				case ALL:
					mask |= IN_CREATE | IN_MODIFY | IN_DELETE;
					break;
				case CREATE:
					mask |= IN_CREATE;
					break;
				case MODIFY:
					mask |= IN_MODIFY;
					break;
				case DELETE:
					mask |= IN_DELETE;
					break;
				case WRITE_CLOSE:
					mask |= IN_CLOSE_WRITE | IN_MOVED_TO;
					break;
				default:
					throw new Error("EventType " + type + " not supported!");
			}
		}
		// Adding the same directory again replaces its mask and returns the same descriptor.
		int wd = inotify_add_watch(fd, path, mask);
		if (wd < 0) {
			throw new RuntimeException("inotify_add_watch failed for " + path + ", errno " + Native.getLastError());
		}
		mapPaths.put(wd, path);
		mapWatches.put(path, wd);
	}

	@Override
	public void removeWatch(String path) {
		// The maps are cleared first, so the IN_IGNORED event that follows finds no path and is
		// dropped; an unknown path does nothing.
		Integer wd = mapWatches.remove(path);
		if (wd != null) {
			mapPaths.remove(wd);
			inotify_rm_watch(fd, wd);
		}
	}

	@Override
	protected void processEvents() {
		PollFd pollFd = new PollFd();
		pollFd.fd = fd;
		pollFd.events = POLLIN;
		byte[] buf = new byte[64 * 1024];
		while (!Thread.currentThread().isInterrupted()) {
			// A ready count of 0 means the timeout passed with no event, and looping rechecks the
			// interrupt flag.
			int ready = poll(pollFd, new NativeLong(1), POLL_TIMEOUT_MS);
			if (ready == 0) {
				continue;
			}
			if (ready < 0) {
				// A signal interrupting poll is retried; any other error ends the loop for good.
				if (Native.getLastError() == EINTR) {
					continue;
				}
				logger.error("poll on inotify failed, errno {}", Native.getLastError());
				return;
			}
			// The kernel returns only whole event records, so the buffer never ends inside one.
			int len = read(fd, buf, new NativeLong(buf.length)).intValue();
			if (len <= 0) {
				int errno = Native.getLastError();
				// EAGAIN from the nonblocking read means no data yet, so the loop polls again; a
				// length of 0 ends the loop.
				if (len < 0 && (errno == EINTR || errno == EAGAIN)) {
					continue;
				}
				logger.error("read on inotify failed, errno {}", errno);
				return;
			}
			try {
				queueEvents(ByteBuffer.wrap(buf, 0, len).order(ByteOrder.nativeOrder()));
			}
			catch (InterruptedException e) {
				// The InterruptedException has already cleared the flag, so returning here is what
				// ends the loop.
				return;
			}
		}
	}

	/**
	 * Each record is struct inotify_event: wd, mask, cookie, len, then len bytes of NUL padded name.
	 */
	private void queueEvents(ByteBuffer events) throws InterruptedException {
		// 16 bytes is the fixed header of four ints, and nameLength already includes the padding.
		// Example: nameLength 16 holding "scan.dcm" and eight NULs gives end 8 and the name
		// scan.dcm.
		while (events.remaining() >= 16) {
			int wd = events.getInt();
			int mask = events.getInt();
			// Skips the cookie, which pairs move events.
			events.getInt();
			int nameLength = events.getInt();
			byte[] rawName = new byte[nameLength];
			events.get(rawName);
			int end = 0;
			while (end < nameLength && rawName[end] != 0) {
				end++;
			}
			String name = new String(rawName, 0, end, StandardCharsets.UTF_8);

			if ((mask & IN_IGNORED) != 0) {
				// The watch is gone (removed or directory deleted).
				String path = mapPaths.remove(wd);
				if (path != null) {
					mapWatches.remove(path);
				}
				continue;
			}
			String path = mapPaths.get(wd);
			// Events of an unknown wd, such as those still queued after removeWatch, and events of
			// no known type are dropped.
			FileSystemMonitorEventType type = convertEventType(mask);
			if (path != null && type != null) {
				addToQueue(new FileSystemMonitorEvent(path, name, type));
			}
		}
	}

	private FileSystemMonitorEventType convertEventType(int mask) {
		// Bits are tested in this order, so a mask holding both IN_CLOSE_WRITE and IN_MODIFY maps
		// to WRITE_CLOSE. Example: 0x200 gives DELETE.
		if ((mask & (IN_CLOSE_WRITE | IN_MOVED_TO)) != 0) {
			return FileSystemMonitorEventType.WRITE_CLOSE;
		}
		else if ((mask & IN_CREATE) != 0) {
			return FileSystemMonitorEventType.CREATE;
		}
		else if ((mask & IN_MODIFY) != 0) {
			return FileSystemMonitorEventType.MODIFY;
		}
		else if ((mask & IN_DELETE) != 0) {
			return FileSystemMonitorEventType.DELETE;
		}
		// Overflow and other kernel notices carry no file.
		return null;
	}

	@Override
	protected synchronized void shutdown() {
		// synchronized, and fd set to -1, make a second call do nothing.
		if (fd >= 0) {
			// Closing the descriptor drops all its watches.
			close(fd);
			fd = -1;
			mapPaths.clear();
			mapWatches.clear();
		}
	}
}
