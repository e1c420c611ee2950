package cylelor.logic.tools.cubeos.actions;

/**
 * This enumeration defines all possible CubeOS actions, which need to know when computing
 * their output for the response (reason: user interface uses this enum for sake of
 * displaying correct output when presenting the CubeOS response).
 * 
 * It knows whether an action can create a backup (thats because frontend has an entity
 * called CubeOSBackup where this is used) or a Image Update (thats because frontend has
 * an entity called CubeosUpdateWorkerStatus where this is used). The name itself is the
 * action's actual name.
 *
 */
public enum CubeOSActionNames {

	/**
	 * The third argument is the name string used by findByName and sent to CubeOS; it must equal
	 * the matching JsonProperty key in CubeOSAction.
	 */
	GET_BACKUPMEDIA(false,false,"GetBackupMedia"),
	CHECK_BACKUP_SHARES(true,false,"CheckBackupShares"),
	NETWORK_BACKUP(true,false,"NetworkBackup"),
	INIT_CLOUD_BACKUP_REPO(true,false,"InitCloudBackupRepo"),
	GET_RAID_STATUS(false, false,"GetRAIDStatus"),
	RESTART(false,false,"Restart"),
	SHUTDOWN(false,false,"Shutdown"),
	GET_BACKUP_LIST(false,false,"GetBackupList"),
	CHECK_BACKUP(true,false,"CheckBackup"),
	BACKUP(true,false,"Backup"),
	PREPARE_BACKUP_MEDIA(true,false,"PrepareBackupMedia"),
	CHECK_FOR_UPDATE(false,true,"CheckForUpdate"),
	UPDATE(false,true,"Update"),
	CHANGE_PASSWORD(false,false,"ChangePassword"),
	RESTORE(true,false,"Restore"),
	KEY_CHECK(true,false,"KeyCheck"),
	CHECK_OS_UPGRADE_AVAILABILITY(false,true,"CheckOsUpgradeAvailability"),
	START_OS_UPGRADER(false,true,"StartOsUpgrader"),
	/**
	 * Fallback when no action field is set; the lower-case constant name equals its name string.
	 */
	unknown(false, false,"unknown");

	private boolean isBackupTypeFrontend;
	private boolean isUpdateTypeFrontend;
	private String name;

    CubeOSActionNames(boolean isBackupTypeFrontend, boolean isUpdateTypeFrontend, String name) {
        this.isBackupTypeFrontend = isBackupTypeFrontend;
        this.isUpdateTypeFrontend = isUpdateTypeFrontend;
        this.name = name;
    }

    public boolean isBackupTypeFrontend() {
        return isBackupTypeFrontend;
    }

    public boolean isUpdateTypeFrontend() {
        return isUpdateTypeFrontend;
    }

	public String getName() {
		return name;
	}

	/**
	 * Given a name of the action, find the corresponding enum value
	 * @param name name of the action to search for
	 * @return the corresponding enum value, or null if none matches
	 */
	public static CubeOSActionNames findByName(String name) {
		// Linear search with an exact, case-sensitive match on the name string, not the constant
		// name. Example: "KeyCheck" finds KEY_CHECK, while "KEY_CHECK" finds nothing.
		for (CubeOSActionNames action : CubeOSActionNames.values()) {
			if (action.getName().equals(name))
				return action;
		}
		return null;
	}
}
