/*
 * Runs the requested cleanup parts one after another for admin callers. It orders the parts so
 * that dependencies come first, fetches each part's bean from the Spring context and runs it. If
 * any part asked for it, the database is reinitialized once at the end. A running flag is set for
 * the whole run and cleared in the finally block, and the request filter reads this flag to turn
 * requests away meanwhile.
 */
package cylelor.logic.service.datacleanup;

import db.DatabaseInitializer;

import cylelor.logic.service.datacleanup.impl.DataCleanupBaseImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.security.RolesAllowed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

@Service
public class DataCleanupService {

	private Logger logger = LoggerFactory.getLogger(DataCleanupService.class);

	private boolean running = false;

	@Autowired
	private ApplicationContext applicationContext;
	@Autowired
	private DatabaseInitializer databaseInitializer;
	
	
	@RolesAllowed("ROLE_ADMIN")
	public void doCleanUp(DataCleanupPart... parts) throws Exception {
		
		if(parts == null || parts.length == 0) {
			logger.info("No parts for cleanup given - exciting");
			return;
		}
		
		// A second call made while a run is in progress returns without doing anything.
		if(running == true) {
			logger.info("Cleanup already running - exiting");
			return;
		}

		try {
			running = true;
			boolean reinitializeDatabase= false;
			logger.info("Starting cleanup for following parts: " + Stream.of(parts).map(Enum::name).collect(Collectors.joining(", ")));
			
			List<DataCleanupPart> cleanupParts = buildRunOrder(parts);
			
			for(DataCleanupPart part : cleanupParts) {
				DataCleanupBaseImpl impl = applicationContext.getBean(part.getImpl());
				impl.startCleanup();
				// One part asking for reinitialization is enough, and it happens only once, after
				// all parts have run.
				if(impl.doReinitializeDatabase() == true){
					reinitializeDatabase = true;
				}
			}
			
			if(reinitializeDatabase) {
				reinitializeDatabase();
			}
	
			logger.info("DataCleanup finished");
		}catch (Throwable t) {
			logger.error("", t);
			// Any Throwable, errors included, is logged and then rethrown wrapped in a checked
			// Exception.
			throw new Exception(t);
		}finally {
			running = false;
		}

	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Orders the given parts so that every dependency is cleaned before the part depending on it.
	 */
	private List<DataCleanupPart> buildRunOrder(DataCleanupPart... parts) {
		List<DataCleanupPart> cleanupParts = new ArrayList<>();

		for (DataCleanupPart part : parts) {

			if (part.hasDependencies()) {
				for (DataCleanupPart dependency : part.getDependencies()) {
					if(!cleanupParts.contains(dependency)) {
						// Example: requesting USERS, PATIENT_DATA gives USERS, IMAGE_DATA,
						// PATIENT_DATA. The contains checks keep a part that is requested twice,
						// or also pulled in as a dependency, to a single entry.
						cleanupParts.addAll(buildRunOrder(dependency));
					}
				}
			}
			
			if(!cleanupParts.contains(part)) {
				cleanupParts.add(part);
			}
		}

		return cleanupParts;
	}
	
	private void reinitializeDatabase() {
		databaseInitializer.reInit();
	}

}
