/*
 * Watches the GDT inbox folder on two background threads and passes each finished file on to
 * GDTWorker. One thread runs the file system monitor and puts WRITE_CLOSE events on a shared
 * queue. The other takes each event and hands it to processEvent. processEvent checks the file,
 * waits, copies it into a fresh temp folder, queues the copy and only then deletes the original.
 */
package cylelor.logic.service.export.gdt;

import cylelor.utils.TextHelper;
import cylelor.utils.filesystem.FileSystemMonitor;
import cylelor.utils.filesystem.FileSystemMonitorEvent;
import cylelor.utils.filesystem.FileSystemMonitorEventType;
import cylelor.utils.filesystem.FileSystemMonitorFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.boot.system.ApplicationTemp;
import org.springframework.stereotype.Component;

/**
 * Feeds the GDT inbox as HL7FileWatcher feeds the HL7 worker: each file written into gdt.inpath is
 * copied to a folder of its own in the application temp dir, handed to GDTWorker.addIncomingFile
 * and removed from the inbox. Empty files, names matching gdt.fileignorepattern and files larger
 * than gdt.maxfilesize are left where they are.
 */
@Component
public class GDTFileWatcher implements InitializingBean {

	private final Logger logger = LoggerFactory.getLogger(GDTFileWatcher.class);

	private final GDTConfiguration gdtConfiguration;

	private final GDTWorker gdtWorker;

	private final ApplicationTemp appTempDir = new ApplicationTemp();

	public GDTFileWatcher(final GDTConfiguration gdtConfiguration, final GDTWorker gdtWorker) {
		this.gdtConfiguration = gdtConfiguration;
		this.gdtWorker = gdtWorker;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		File inbox = gdtConfiguration.getInpath() != null ? gdtConfiguration.getInpath().getFile() : null;
		// Without an inbox directory no thread is started, but bean creation still succeeds, so
		// the application runs without GDT input.
		if (inbox == null || !inbox.isDirectory()) {
			logger.warn("No GDT inbox folder (gdt.inpath), incoming GDT files are not read");
			return;
		}
		BlockingQueue<FileSystemMonitorEvent> queue = new LinkedBlockingQueue<>();
		FileSystemMonitor fsm = FileSystemMonitorFactory.createFileSystemMonitor();
		fsm.setQueue(queue);
		fsm.addWatch(inbox.getAbsolutePath(), FileSystemMonitorEventType.WRITE_CLOSE);
		Thread receiver = new Thread(fsm, "GDT-FILE-MONITOR");
		// Both threads are daemons, so neither keeps the JVM alive at shutdown.
		receiver.setDaemon(true);
		receiver.start();
		Thread watcher = new Thread(() -> {
			try {
				// The loop ends once the monitor thread has died, but only after the next take
				// returns, because take blocks while the queue is empty.
				while (receiver.isAlive()) {
					processEvent(queue.take());
				}
			} catch (InterruptedException e) {
				// NOOP
			}
		}, "GDT-FILE-WATCHER");
		watcher.setDaemon(true);
		watcher.start();
	}

	private void processEvent(FileSystemMonitorEvent event) {
		try {
			File srcFile = event.getFileHandle();
			String ignorePattern = gdtConfiguration.getFileignorepattern();
			if (srcFile == null || srcFile.length() == 0 || srcFile.length() > gdtConfiguration.getMaxfilesize()
					|| (TextHelper.isNotNullOrEmpty(ignorePattern) && event.getFilename().matches(ignorePattern))) {
				logger.warn("Ignoring GDT file " + event.getFilename());
				return;
			}
			Thread.sleep(gdtConfiguration.getWait());
			// A folder named by a random UUID keeps the original file name, and a later file of
			// the same name cannot overwrite a copy still waiting in the worker.
			File destFile = new File(appTempDir.getDir("gdt-" + UUID.randomUUID()), event.getFilename());
			FileUtils.copyFile(srcFile, destFile);
			gdtWorker.addIncomingFile(destFile);
			// The inbox file is deleted only after the copy has been queued. If copying or queuing
			// throws, it stays in the inbox and the error is logged.
			Files.deleteIfExists(srcFile.toPath());
		} catch (Throwable t) {
			logger.error("", t);
		}
	}
}
