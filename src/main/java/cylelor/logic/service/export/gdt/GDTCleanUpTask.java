/*
 * Scheduled job that runs every day at midnight and deletes old export files from the GDT output
 * directory returned by getOutputPath. It does nothing when no active share is configured. Files
 * whose names start with a dot are ignored. A failure on one file is logged and the loop moves on,
 * and any other failure is logged by the outer catch, so the job never throws.
 */
package cylelor.logic.service.export.gdt;

import cylelor.context.RezourceLoader;
import cylelor.logic.service.cubeos.CubeOSConfigService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.Environment;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class GDTCleanUpTask extends GDTBase {

	private Logger logger = LoggerFactory.getLogger(GDTCleanUpTask.class);

	private Environment env;
	
	public GDTCleanUpTask(Environment env,
			CubeOSConfigService cubeOSConfigService,
			RezourceLoader rezLoader) {
		super(cubeOSConfigService, rezLoader);
		this.env = env;
	}

	/**
	 * The six cron fields are second, minute, hour, day, month and weekday, so this fires once a
	 * day at 00:00:00 server time.
	 */
	@Scheduled(cron = "0 0 0 * * *")
	public void gdtOutCleanUp() {
		logger.info("Starting cleanup of gdtout");
		try {
			String path = getOutputPath();
			if (path != null) {
				ZonedDateTime today = ZonedDateTime.now();
				// listFiles returns null when the path is not a readable directory, which is why
				// the next check is needed.
				File[] lstExportFiles = new File(path).listFiles((file, filename) -> !filename.startsWith("."));
				if (lstExportFiles != null) {
					for (File file : lstExportFiles) {
						try {
							BasicFileAttributes attr = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
							// DAYS.between counts whole days only. A file created 7 days and 23
							// hours ago gives 7 and is kept, so a file must be at least 8 full
							// days old before it is deleted.
							long fileAgeInDays = ChronoUnit.DAYS.between(attr.creationTime().toInstant(), today);
							if (fileAgeInDays > 7) {
								logger.info("Cleanup file " + file.getAbsolutePath());
								// forceDelete also removes a directory and everything in it, so
								// subdirectories of the output path are cleaned up too.
								FileUtils.forceDelete(file);
							}
						} catch (Throwable t) {
							logger.error("Error ", t);
						}
					}
				}

			}
		} catch (Exception e) {
			logger.error("", e);
		}
		logger.info("Finished cleanup of gdtout");
	}
}
