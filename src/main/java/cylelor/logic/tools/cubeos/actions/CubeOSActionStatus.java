/*
 * Enumerates the result codes that actions can report, each tagged with two flags that put it in
 * the backup-side or update-side frontend grouping. The constructor stores the flags and the two
 * accessors expose them. No constant sets both flags. The share-check, RAID, restart, shutdown,
 * backup-list, media-listing and password codes set neither flag.
 */
package cylelor.logic.tools.cubeos.actions;

public enum CubeOSActionStatus {
	/**
	 * Constructor arguments are (backup flag, update flag); for example NETWORKBACKUP_RUNNING is
	 * backup-only, while CHECK_UPDATE_RUNNING further down is update-only.
	 */
	NETWORKBACKUP_ALREADY_RUNNING(true,false)
	, NETWORKBACKUP_RUNNING(true,false)
	, NETWORKBACKUP_FAILED(true,false)
	, NETWORKBACKUP_DONE(true,false)
	, CHECK_BACKUP_SHARE_ALREADY_RUNNING(false,false)
	, CHECK_BACKUP_SHARE_RUNNING(false,false)
	, CHECK_BACKUP_SHARE_OK(false,false)
	, CHECK_BACKUP_SHARE_FAILED(false,false)
	, GET_RAIDSTATUS_NORAID(false,false)
	, GET_RAIDSTATUS_FAILED(false,false)
	, GET_RAIDSTATUS_OK(false,false)
	, RESTART_INITIALIZED(false,false)
	, RESTART_FAILED(false,false)
	, SHUTDOWN_INITIALIZED(false,false)
	, SHUTDOWN_FAILED(false,false)
	, GET_BACKUP_LIST_OK(false,false)
	, GET_BACKUP_LIST_FAILED(false,false)
	, CHECK_BACKUP_ALREADY_RUNNING(true,false)
	, CHECK_BACKUP_RUNNING(true,false)
	, CHECK_BACKUP_FAILED(true,false)
	, CHECK_BACKUP_OK(true,false)
	, CHECK_BACKUP_ERROR(true,false)
	, CHECK_BACKUP_FAILED_IMAGES_MISSING(true,false)
	, CHECK_BACKUP_FAILED_IMAGES_TAR_UNREADABLE(true,false)
	, CHECK_BACKUP_FAILED_DATABASE_CORRUPT(true,false)
	, CHECK_BACKUP_FAILED_FILE_LIST(true,false)
	, GET_BACKUPMEDIA_OK(false,false)
	, GET_BACKUPMEDIA_FAILED(false,false)
	, PREPARE_BACKUPMEDIA_OK(true,false)
	, PREPARE_BACKUPMEDIA_RUNNING(true,false)
	, PREPARE_BACKUPMEDIA_FAILED(true,false)
	, BACKUP_ALREADY_RUNNING(true,false)
	, BACKUP_RUNNING(true,false)
	, BACKUP_FAILED(true,false)
	, BACKUP_DONE(true,false)
	, CHECK_UPDATE_ALREADY_RUNNING(false,true)
	, CHECK_UPDATE_RUNNING(false,true)
	, CHECK_UPDATE_FAILED(false,true)
	, CHECK_UPDATE_UPDATES_FOUND(false,true)
	, CHECK_UPDATE_NO_UPDATES_FOUND(false,true)
	, UPDATE_ALREADY_RUNNING(false,true)
	, UPDATE_RUNNING(false,true)
	, UPDATE_FAILED(false,true)
	, UPDATE_DONE(false,true)
	, RESTORE_ALREADY_RUNNING(true,false)
	, RESTORE_RUNNING(true,false)
	, RESTORE_FAILED(true,false)
	, RESTORE_DONE(true,false)
	, UPDATE_PASSWORD_OK(false,false)
	, UPDATE_PASSWORD_FAILED(false,false)
	, KEYCHECK_NOT_ALRIGHT(true,false)
	, KEYCHECK_FAILED(true,false)
	, KEYCHECK_ALRIGHT(true,false)
	, INITCLOUDBACKUPREPO_DONE(true,false)
	, INITCLOUDBACKUPREPO_FAILED(true,false)
	, INITCLOUDBACKUPREPO_ALREADY_RUNNING(true,false)
	, INITCLOUDBACKUPREPO_RUNNING(true,false)
	, OS_UPGRADE_FAILED(false,true)
	, OS_UPGRADE_UPGRADE_UNAVAILABLE(false,true)
	, OS_UPGRADE_AVAILABLE(false,true)
	, OS_UPGRADE_STARTED(false,true)
	, OS_UPGRADE_START_FAILED(false,true)
	;
	
	/**
	 * True for the network backup, backup check, media preparation, backup, restore, key check and
	 * cloud repository initialisation codes.
	 */
	private final boolean isBackupTypeFrontend;
	/**
	 * True only for the update check, update and OS upgrade codes.
	 */
	private final boolean isUpdateTypeFrontend;

	/**
	 * Both flags are fixed per constant when the enum is initialised and cannot change afterwards.
	 */
	private CubeOSActionStatus(boolean isBackupTypeFrontend, boolean isUpdateTypeFrontend) {
		this.isBackupTypeFrontend = isBackupTypeFrontend;
		this.isUpdateTypeFrontend = isUpdateTypeFrontend;
	}

	public boolean isBackupTypeFrontend() {
		return isBackupTypeFrontend;
	}

	public boolean isUpdateTypeFrontend() {
		return isUpdateTypeFrontend;
	}
}
