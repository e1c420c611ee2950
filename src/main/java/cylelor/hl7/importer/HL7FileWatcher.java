package cylelor.hl7.importer;

import cylelor.hl7.HL7Configuration;
import cylelor.utils.TextHelper;
import cylelor.utils.filesystem.FileSystemMonitor;
import cylelor.utils.filesystem.FileSystemMonitorEvent;
import cylelor.utils.filesystem.FileSystemMonitorEventType;
import cylelor.utils.filesystem.FileSystemMonitorFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.system.ApplicationTemp;
import org.springframework.core.io.Resource;
import org.springframework.core.task.SimpleAsyncTaskExecutor;
import org.springframework.stereotype.Component;

@Component
public class HL7FileWatcher implements InitializingBean {

	private final static String THREAD_PREFIX = "HL7-FILE-WATCHER";
	
	private Logger logger = LoggerFactory.getLogger(HL7FileWatcher.class);
	
	@Autowired
	private HL7Configuration hl7Configuration;
	
	@Autowired
	private HL7Worker hl7Worker;
	
	private ApplicationTemp appTempDir;
	private	DateTimeFormatter dtf;
	private Pattern fileIgnorePattern;
	
	public HL7FileWatcher() {
		this.appTempDir = new ApplicationTemp();
		// Names the per-file temp folder at millisecond resolution, so files arriving in different
		// milliseconds get separate folders.
		this.dtf = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss.SSS");
	}
	
	@Override
	public void afterPropertiesSet() throws Exception {
		// The ignore pattern is optional; when it is blank no file is skipped by name.
		if(TextHelper.isNotNullOrEmpty(this.hl7Configuration.getFileignorepattern())){
			this.fileIgnorePattern = Pattern.compile(this.hl7Configuration.getFileignorepattern());
		}
		// The pattern is compiled before the thread starts, so the watcher never reads an unset
		// field it should have had.
		createTask();
	}

	private void createTask() throws Exception{
		SimpleAsyncTaskExecutor task = new SimpleAsyncTaskExecutor(THREAD_PREFIX);
		// Daemon thread, so the watcher alone does not keep the JVM running.
		task.setDaemon(true);
		task.submit(new WatcherRunnable());
	}
	
	/*
	* every incoming HL7 will be copied to a new folder in the apps temp folder
	* in incoming folder no copies are kept, files will be moved to new folder in apps temp folder
	* afterwards it will be handed over to hl7worker
	* 2 reasons for copy first to temp folder:
	* - cleanup of incoming folder: we don't want the files to remain
	* - the application may be working with the file for unlimited time, so we need to guarantee that the file will be there until we are done with it
	*/
	private final class WatcherRunnable implements Runnable{

		@Override
		public void run() {
			String watchPath = getWatchPath();
			// Without a usable input directory the thread ends at once and nothing is ever
			// imported.
			if(TextHelper.isNullOrEmpty(watchPath)){
				return;
			}
			BlockingQueue<FileSystemMonitorEvent> queue = new LinkedBlockingQueue<FileSystemMonitorEvent>();
			Thread receiver = null;
			try {
				FileSystemMonitor fsm = FileSystemMonitorFactory.createFileSystemMonitor();
				fsm.setQueue(queue);
				// Only write-close events are watched, so a file is seen after its writer has
				// closed it.
				fsm.addWatch(watchPath, FileSystemMonitorEventType.WRITE_CLOSE);
				receiver = new Thread(fsm);
				receiver.setDaemon(true);
				receiver.start();
				while(receiver.isAlive() && !receiver.isInterrupted()){
					FileSystemMonitorEvent event = queue.take(); // events are handled one after another through the blocking queue
					processEvent(event);
				}
			} catch (InterruptedException e1) {
				// NOOP
			} catch (Exception e) {
				logger.error("", e);
			} finally{
				if(receiver != null){
					// Stops the monitor thread whenever this loop exits, normally or by error.
					receiver.interrupt();
				}
			}
		}
		
		private void processEvent(FileSystemMonitorEvent event){
			try {
				if(ignoreFile(event)){
					return;
				}
				
				// see notes in class description
				// we'll guarantee that every new HL7 file will be copied to a new folder in apps temp folder, to guarantee it's existense
				// incoming folder itself is only for temporary preserving a file
				
				Thread.sleep(HL7FileWatcher.this.hl7Configuration.getWait()); // wait the configured milliseconds before the file is processed
				
				// prepare new destination folder to copy new incoming HL7 file (will become a folder called yyyyMMdd'T'HHmmss.SSS)
				File srcFile = event.getFileHandle();
				// The original file name is kept inside a folder named from the current time.
				File destFile = new File(HL7FileWatcher.this.appTempDir.getDir(LocalDateTime.now().format(HL7FileWatcher.this.dtf)), event.getFilename());
				FileUtils.copyFile(srcFile, destFile);
		
				// The copy is queued before the source is deleted, so a failed copy or enqueue
				// leaves the incoming file in place.
				HL7FileWatcher.this.hl7Worker.addIncomingMessage(new HL7InputLocation(destFile));
				Files.deleteIfExists(srcFile.toPath());
				
				// Also removes a "._" sibling of the same name, if one exists.
				Files.deleteIfExists(srcFile.toPath().resolveSibling("._" + event.getFilename()));
			} catch (Throwable e) {
				// Throwable is caught so one bad file does not end the watcher loop.
				logger.error("", e);
			}
		}
		
		/**
		 * Checks run in order: missing or empty, name pattern, then size limit.
		 */
		private boolean ignoreFile(FileSystemMonitorEvent event){
			File file = event.getFileHandle();
			// File.length is 0 for a missing file too, so both cases are skipped here.
			if(file == null || file.length() == 0){
				HL7FileWatcher.this.logger.warn("Ignoring file because it doesn't exist or is empty");
				return true;
			}
			
			if(HL7FileWatcher.this.fileIgnorePattern != null){
				// matches() needs the whole file name to match, not just a part of it.
				if(HL7FileWatcher.this.fileIgnorePattern.matcher(event.getFilename()).matches()){
					HL7FileWatcher.this.logger.warn("Ignoring file because it's name is recognized by an ignore pattern");
					return true;
				}
			}
			
			// The limit is in bytes; a file of exactly the limit is accepted.
			if(file.length() > HL7FileWatcher.this.hl7Configuration.getMaxfilesize()){
				HL7FileWatcher.this.logger.warn("Ignoring file because it's size is bigger than the limit of " + HL7FileWatcher.this.hl7Configuration.getMaxfilesize() + " bytes");
				return true;
			}
			
			return false;
		}
	}
	
	/**
	 * Returns null when no input resource is set, it cannot be resolved to a file, or it is not an
	 * existing directory.
	 */
	private String getWatchPath(){
		try {
			Resource res = this.hl7Configuration.getInpath();
			if(res == null){
				return null;
			}
			File file = res.getFile();
			if(file == null || !file.exists() || !file.isDirectory()){
				return null;
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			this.logger.error(null, e);
			return null;
		}
	}
	
	
}
