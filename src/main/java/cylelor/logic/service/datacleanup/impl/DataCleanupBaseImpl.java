/*
 * Base for cleanup parts: subclasses do their work in startCleanup and may request database
 * reinitialization.
 */
package cylelor.logic.service.datacleanup.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DataCleanupBaseImpl {

	protected Logger logger = LoggerFactory.getLogger(getClass());

	abstract public void startCleanup() throws Exception;

	public boolean doReinitializeDatabase() {
		return false;
	}

}
