/*
 * Parameter holder for the backup actions. Lombok supplies the other accessors, and the two
 * written here take the place of the generated ones.
 */
package cylelor.logic.tools.cubeos.actions;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

/**
 * Parameters shared by CheckBackupShares, GetBackupList, CheckBackup, Backup and Restore: the
 * action, the storage as type and data, and the backup meant (null for all or a new one).
 */
@Getter
@Setter
public class BackupRelatedActionParams {

	protected CubeOSActionNames actionName;
	protected BackupData data;
	protected BackupType type;
	protected UUID backupId;

	/**
	 * Throws a NullPointerException while no action name is set.
	 */
	public String getActionName() {
		return actionName.getName();
	}

	/**
	 * Also given to the data already set, so the storage data names the same backup.
	 */
	public void setBackupId(UUID backupId) {
		this.backupId = backupId;
		// Data set after this call does not get the id, so set data before the backup id.
		if (data != null) {
			data.setBackupId(backupId);
		}
	}
}
