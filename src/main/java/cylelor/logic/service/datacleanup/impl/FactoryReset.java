/*
 * Cleanup part with an empty startCleanup that keeps the base default of no reinitialization.
 */
package cylelor.logic.service.datacleanup.impl;

public class FactoryReset extends DataCleanupBaseImpl {

	@Override
	public void startCleanup() throws Exception {
	}

}
