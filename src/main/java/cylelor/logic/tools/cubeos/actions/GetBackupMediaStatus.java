/*
 * Result of a backup media listing: a status plus a flat list of disks and partitions, where a
 * partition points to its disk through parent. generateMockResponse fills this with one fixed disk
 * and one partition of that disk.
 */
package cylelor.logic.tools.cubeos.actions;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GetBackupMediaStatus {
	public enum DiskType {
		DISK
		, PARTITION
	}

	@Getter
	@Setter
	public static class BackupMedia {
		protected UUID id;
		protected String name;
		protected long size;
		protected long freespace;
		protected String vendor;
		protected DiskType type;
		protected boolean useable;
		/**
		 * Id of the containing disk for a partition; the sample disk leaves it null.
		 */
		protected UUID parent;
	}

	protected CubeOSActionStatus status;
	protected List<BackupMedia> backupmedia;
	
	/**
	 * Always reports OK and replaces any earlier list with a new one that holds exactly two
	 * entries.
	 */
	public void generateMockResponse() {
		status = CubeOSActionStatus.GET_BACKUPMEDIA_OK;
		backupmedia = new ArrayList<BackupMedia>();
		BackupMedia backupMediaDisk1 = new BackupMedia();
		backupMediaDisk1.setId(UUID.fromString("dcc1b10d-b58c-4367-930a-57a682d1a03e"));
		backupMediaDisk1.setName("Backup Media Disk 1");
		backupMediaDisk1.setSize(100000000000L);
		// The disk gets freespace -1 and is marked unusable, while its partition below carries the
		// free space and is usable.
		backupMediaDisk1.setFreespace(-1);
		backupMediaDisk1.setType(DiskType.DISK);
		backupMediaDisk1.setUseable(false);
		backupmedia.add(backupMediaDisk1);

		BackupMedia backupMediaDisk1Partition1 = new BackupMedia();
		backupMediaDisk1Partition1.setId(UUID.fromString("dcc1b10d-b58c-4367-930a-10a682d1a03e"));
		backupMediaDisk1Partition1.setName("Backup Media Disk 1 - Partition 1");
		backupMediaDisk1Partition1.setSize(100000000000L);
		backupMediaDisk1Partition1.setFreespace(100000000000L);
		backupMediaDisk1Partition1.setType(DiskType.PARTITION);
		backupMediaDisk1Partition1.setUseable(true);
		backupMediaDisk1Partition1.setParent(backupMediaDisk1.getId());
		backupmedia.add(backupMediaDisk1Partition1);
	}
}
