/*
 * Result of a backup listing action: a status plus the listed backups, with a generator that fills
 * both with random sample data.
 */
package cylelor.logic.tools.cubeos.actions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GetBackupListStatus {
	protected CubeOSActionStatus status;
	protected List<Backup> backups;

	/**
	 * Picks OK or FAILED with equal chance; on FAILED the backups field is left untouched, so it
	 * may be null or still hold earlier data.
	 */
	public void generateMockResponse() {
		boolean isOk = ThreadLocalRandom.current().nextBoolean();
		status = isOk ? CubeOSActionStatus.GET_BACKUP_LIST_OK : CubeOSActionStatus.GET_BACKUP_LIST_FAILED;
		if (isOk) {
			backups = new ArrayList<Backup>();
			// nextInt(10) yields 0 to 9, so an OK result can carry an empty list.
			int nrOfBackups = ThreadLocalRandom.current().nextInt(10);
			for (int i = 1; i <= nrOfBackups; i++) {
				Backup backup = new Backup();
				backup.setId(UUID.randomUUID());
				backup.setSize(ThreadLocalRandom.current().nextLong(0L, 10000L));
				
				Calendar cal = Calendar.getInstance();
				// The creation time is a random instant between the epoch and now, and the size
				// set above is 0 to 9999.
				cal.setTimeInMillis(ThreadLocalRandom.current().nextLong(new Date().getTime()));
				backup.setCreated(cal);
				backups.add(backup);
			}
		}
	}

	@Getter
	@Setter
	public static class Backup {
		protected UUID id;
		protected Calendar created;
		protected Long size;
	}
}
