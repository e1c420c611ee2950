/*
 * Holds the result of a backup share check. The status is null until it is set or
 * generateMockResponse fills it.
 */
package cylelor.logic.tools.cubeos.actions;

import java.util.concurrent.ThreadLocalRandom;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CheckBackupSharesStatus {
	protected CubeOSActionStatus status;

	/**
	 * Sets OK or FAILED at random, about half each, without contacting any share.
	 */
	public void generateMockResponse() {
		boolean isOk = ThreadLocalRandom.current().nextBoolean();
		status = isOk ? CubeOSActionStatus.CHECK_BACKUP_SHARE_OK : CubeOSActionStatus.CHECK_BACKUP_SHARE_FAILED;
	}
}
