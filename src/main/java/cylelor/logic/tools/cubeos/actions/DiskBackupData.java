/*
 * Backup payload for a disk target that holds a medium identifier and a backup identifier, with
 * Lombok-generated accessors, equality and string form.
 */
package cylelor.logic.tools.cubeos.actions;

import cylelor.model.backupdata.DiskRepo;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.UUID;

@Data
@EqualsAndHashCode(callSuper=false)
@ToString
public class DiskBackupData implements BackupData {
	private UUID backupmedium;
	private UUID backupId;

	/**
	 * Copies only the medium from the repository, so backupId stays null until it is set
	 * separately.
	 */
	public static DiskBackupData setFromDiskRepo(DiskRepo diskRepo) {
		DiskBackupData backupData = new DiskBackupData();
		backupData.setBackupmedium(diskRepo.getBackupmedium());
		return backupData;
	}
}
