/*
 * Envelope for an action request: each action has its own part field, written to JSON under the
 * key its @JsonProperty gives, and a request is expected to fill one of them. getActionName walks
 * the parts in a fixed order and asks the first non-null one for its name. CubeOSRequest uses that
 * string as its job name, and CubeOSRequestHandler maps it back to an enum constant with
 * findByName before archiving. The getters and setters only read and write the part fields.
 */
package cylelor.logic.tools.cubeos.actions;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import cylelor.logic.tools.cubeos.CubeOSRequestDTOBase;

/**
 * The class CubeOSRequest can either use an instance of CubeOSAction or CubeOSConfig. A CubeOSRequestDTO
 * has several fields, but only one is filled (concrete action or config), the others are null.
 *
 * The class itself is useful for serialization, since it describes the outer-most part of the structure of
 * requests.
 *
 * For facilitating the decision which action was sent, a getter method is provided.
 */
public class CubeOSAction extends CubeOSRequestDTOBase {

    protected CubeOSActionNames actionName;

    /**
     * Each key below is the exact JSON name of the part; renaming the Java field leaves the key
     * unchanged, but changing a key changes what the middleware receives.
     */
    @JsonProperty("GetBackupMedia")
    protected GetBackupMedia getBackupMedia;

    /**
     * Five fields share BackupRelatedActionParams; for these the name comes from that object's own
     * getActionName, not from which field holds it.
     */
    @JsonProperty("CheckBackupShares")
    protected BackupRelatedActionParams checkBackupShare;

    @JsonProperty("NetworkBackup")
    protected NetworkBackup networkBackup;

    @JsonProperty("InitCloudBackupRepo")
    protected InitCloudBackupRepo initCloudBackupRepo;

    @JsonProperty("GetRAIDStatus")
    protected GetRAIDStatus getRAIDStatus;

    @JsonProperty("Restart")
    protected Restart restart;

    @JsonProperty("Shutdown")
    protected Shutdown shutdown;

    @JsonProperty("GetBackupList")
    protected BackupRelatedActionParams getBackupList;

    @JsonProperty("CheckBackup")
    protected BackupRelatedActionParams checkBackup;

    /**
     * backup, checkBackup and restore carry actions marked as backup type in CubeOSActionNames,
     * while getBackupList does not, though all four share one parameter class.
     */
    @JsonProperty("Backup")
    protected BackupRelatedActionParams backup;

    @JsonProperty("PrepareBackupMedia")
    protected PrepareBackupMedia prepareBackupMedia;

    @JsonProperty("CheckForUpdate")
    protected CheckForUpdate checkForUpdate;

    @JsonProperty("Update")
    protected Update update;

    @JsonProperty("ChangePassword")
    protected ChangePassword changePassword;

    @JsonProperty("Restore")
    protected BackupRelatedActionParams restore;

    @JsonProperty("KeyCheck")
    protected KeyCheck keyCheck;

    /**
     * The key spells Os with a lowercase s, matching the name stored in CubeOSActionNames.
     */
    @JsonProperty("CheckOsUpgradeAvailability")
    protected CheckOSUpgradeAvailability checkOsUpgradeAvailability;

    @JsonProperty("StartOsUpgrader")
    protected StartOsUpgrader startOsUpgrader;

    @JsonGetter
    public String getActionName() {
        // Order matters when more than one part is set: the earliest non-null field in this chain
        // wins, e.g. with both restart and update set, the name comes from restart.
        if(this.getBackupMedia != null) {
            return this.getBackupMedia.getActionName();
        } else if(this.checkBackupShare != null) {
            return this.checkBackupShare.getActionName();
        } else if(this.networkBackup != null) {
            return this.networkBackup.getActionName();
        } else if(this.initCloudBackupRepo != null) {
            return this.initCloudBackupRepo.getActionName();
        } else if(this.getRAIDStatus != null) {
            return this.getRAIDStatus.getActionName();
        } else if(this.restart != null) {
            return this.restart.getActionName();
        } else if(this.shutdown != null) {
            return this.shutdown.getActionName();
        } else if(this.getBackupList != null) {
            return this.getBackupList.getActionName();
        } else if(this.checkBackup != null) {
            return this.checkBackup.getActionName();
        } else if(this.backup != null) {
            return this.backup.getActionName();
        } else if(this.prepareBackupMedia != null) {
            return this.prepareBackupMedia.getActionName();
        } else if(this.checkForUpdate != null) {
            // Example: a request holding only checkForUpdate passes the eleven null checks above
            // and returns "CheckForUpdate", which findByName maps to CHECK_FOR_UPDATE.
            return this.checkForUpdate.getActionName();
        } else if(this.update != null) {
            return this.update.getActionName();
        } else if(this.changePassword != null) {
            return this.changePassword.getActionName();
        } else if(this.restore != null) {
            return this.restore.getActionName();
        } else if(this.keyCheck != null) {
            return this.keyCheck.getActionName();
        } else if(this.checkOsUpgradeAvailability != null) {
            return this.checkOsUpgradeAvailability.getActionName();
        } else if(this.startOsUpgrader != null) {
            return this.startOsUpgrader.getActionName();
        } else {
            // With no part set the result is "unknown"; findByName on that string returns the
            // unknown constant, since its enum name and display name match.
            return CubeOSActionNames.unknown.name();
        }
    }

    /**
     * Getters return the stored part as it is; a null result means that action is not the one
     * carried.
     */
    public GetBackupMedia getGetBackupMedia() {
        return getBackupMedia;
    }

    /**
     * Declared as BackupRelatedActionParams rather than the CheckBackupShares class, so a
     * CheckBackupShares instance cannot be passed to setCheckBackupShare.
     */
    public BackupRelatedActionParams getCheckBackupShare() {
        return checkBackupShare;
    }

    public NetworkBackup getNetworkBackup() {
        return networkBackup;
    }

    public InitCloudBackupRepo getInitCloudBackupRepo() {
        return initCloudBackupRepo;
    }

    public GetRAIDStatus getGetRAIDStatus() {
        return getRAIDStatus;
    }

    public Restart getRestart() {
        return restart;
    }

    public Shutdown getShutdown() {
        return shutdown;
    }

    public BackupRelatedActionParams getGetBackupList() {
        return getBackupList;
    }

    public BackupRelatedActionParams getCheckBackup() {
        return checkBackup;
    }

    public BackupRelatedActionParams getBackup() {
        return backup;
    }

    public PrepareBackupMedia getPrepareBackupMedia() {
        return prepareBackupMedia;
    }

    public CheckForUpdate getCheckForUpdate() {
        return checkForUpdate;
    }

    public Update getUpdate() {
        return update;
    }

    public ChangePassword getChangePassword() {
        return changePassword;
    }

    public BackupRelatedActionParams getRestore() {
        return restore;
    }

    public KeyCheck getKeyCheck() {
        return keyCheck;
    }

    public CheckOSUpgradeAvailability getCheckOsUpgradeAvailability() {
        return checkOsUpgradeAvailability;
    }

    public StartOsUpgrader getStartOsUpgrader() {
        return startOsUpgrader;
    }

    public void setActionName(final CubeOSActionNames actionName) {
        this.actionName = actionName;
    }

    /**
     * Setting a part does not clear the others; if two are set, getActionName reports whichever
     * comes first in its chain.
     */
    public void setGetBackupMedia(final GetBackupMedia getBackupMedia) {
        this.getBackupMedia = getBackupMedia;
    }

    public void setCheckBackupShare(final BackupRelatedActionParams checkBackupShare) {
        this.checkBackupShare = checkBackupShare;
    }

    public void setNetworkBackup(final NetworkBackup networkBackup) {
        this.networkBackup = networkBackup;
    }

    public void setInitCloudBackupRepo(final InitCloudBackupRepo initCloudBackupRepo) {
        this.initCloudBackupRepo = initCloudBackupRepo;
    }

    public void setGetRAIDStatus(final GetRAIDStatus getRAIDStatus) {
        this.getRAIDStatus = getRAIDStatus;
    }

    public void setRestart(final Restart restart) {
        this.restart = restart;
    }

    public void setShutdown(final Shutdown shutdown) {
        this.shutdown = shutdown;
    }

    public void setGetBackupList(final BackupRelatedActionParams getBackupList) {
        this.getBackupList = getBackupList;
    }

    public void setCheckBackup(final BackupRelatedActionParams checkBackup) {
        this.checkBackup = checkBackup;
    }

    public void setBackup(final BackupRelatedActionParams backup) {
        this.backup = backup;
    }

    public void setPrepareBackupMedia(final PrepareBackupMedia prepareBackupMedia) {
        this.prepareBackupMedia = prepareBackupMedia;
    }

    public void setCheckForUpdate(final CheckForUpdate checkForUpdate) {
        this.checkForUpdate = checkForUpdate;
    }

    public void setUpdate(final Update update) {
        this.update = update;
    }

    public void setChangePassword(final ChangePassword changePassword) {
        this.changePassword = changePassword;
    }

    public void setRestore(final BackupRelatedActionParams restore) {
        this.restore = restore;
    }

    public void setKeyCheck(final KeyCheck keyCheck) {
        this.keyCheck = keyCheck;
    }

    public void setCheckOsUpgradeAvailability(final CheckOSUpgradeAvailability checkOsUpgradeAvailability) {
        this.checkOsUpgradeAvailability = checkOsUpgradeAvailability;
    }

    /**
     * startOsUpgrader is checked last, so its name is reported only when every other part is null.
     */
    public void setStartOsUpgrader(final StartOsUpgrader startOsUpgrader) {
        this.startOsUpgrader = startOsUpgrader;
    }
}
