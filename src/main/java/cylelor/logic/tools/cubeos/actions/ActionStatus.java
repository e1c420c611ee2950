/*
 * Holds the outcome of one CubeOS action: a status plus a count and a size, which stay null until
 * a setter or generateMockResponse fills them. generateMockResponse picks a random but plausible
 * result for a given action name, without the socket round trip that CubeOSRequest performs.
 */
package cylelor.logic.tools.cubeos.actions;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Wherever in this package you see a protected attributes, this means that this class
 * is meant to be inherited because those attributes are filled from a json response with
 * Jackson's ObjectMapper.
 * Whenever the field is not applicable / not used by the action, but needed by other actions, we
 * set it to a default (0) value.
 */
public class ActionStatus {

    protected CubeOSActionStatus status;
    /**
     * Boxed types, so an unset count or size reads as null rather than 0.
     */
    protected Integer count;
    protected Long size;

    public void generateMockResponse(CubeOSActionNames action) {
        // Draws one random boolean as the success flag for every branch; a null action makes the
        // switch throw NullPointerException.
        boolean isOk = ThreadLocalRandom.current().nextBoolean();
        // Both values are reset first, so only the CHECK_FOR_UPDATE branch can leave them nonzero
        // and a reused instance never keeps earlier numbers.
        this.size = 0L;
        this.count = 0;
        switch (action) {
            case BACKUP:
                this.status = isOk ? CubeOSActionStatus.BACKUP_DONE : CubeOSActionStatus.BACKUP_FAILED;
                break;
            case NETWORK_BACKUP:
                this.status = isOk ? CubeOSActionStatus.NETWORKBACKUP_DONE : CubeOSActionStatus.NETWORKBACKUP_FAILED;
                break;
            case RESTART:
                // Restart and shutdown ignore the flag and always report the initialized state.
                this.status = CubeOSActionStatus.RESTART_INITIALIZED;
                break;
            case SHUTDOWN:
                this.status = CubeOSActionStatus.SHUTDOWN_INITIALIZED;
                break;
            case CHECK_BACKUP:
                this.status = isOk ? CubeOSActionStatus.CHECK_BACKUP_OK : CubeOSActionStatus.CHECK_BACKUP_ERROR;
                break;
            case PREPARE_BACKUP_MEDIA:
                this.status = isOk ? CubeOSActionStatus.PREPARE_BACKUPMEDIA_OK : CubeOSActionStatus.PREPARE_BACKUPMEDIA_FAILED;
                break;
            case CHECK_FOR_UPDATE:
                boolean updateFound = ThreadLocalRandom.current().nextBoolean();
                // Nested ternary: failure gives CHECK_UPDATE_FAILED, and success splits on a
                // second coin toss, e.g. isOk true with updateFound false gives
                // CHECK_UPDATE_NO_UPDATES_FOUND.
                this.status = isOk ? updateFound ? CubeOSActionStatus.CHECK_UPDATE_UPDATES_FOUND : CubeOSActionStatus.CHECK_UPDATE_NO_UPDATES_FOUND : CubeOSActionStatus.CHECK_UPDATE_FAILED;
                // Size lies in 1 to 999999999 because nextLong excludes its bound; count lies in 0
                // to 99, so updates can be found with a count of 0.
                this.size = isOk && updateFound ? ThreadLocalRandom.current().nextLong(1, 1000000000) : 0L;
                this.count = isOk && updateFound ? ThreadLocalRandom.current().nextInt(100) : 0;
                break;
            case UPDATE:
                this.status = isOk ? CubeOSActionStatus.UPDATE_DONE : CubeOSActionStatus.UPDATE_FAILED;
                break;
            case CHANGE_PASSWORD:
                this.status = isOk ? CubeOSActionStatus.UPDATE_PASSWORD_OK : CubeOSActionStatus.UPDATE_PASSWORD_FAILED;
                break;
            case RESTORE:
                this.status = isOk ? CubeOSActionStatus.RESTORE_DONE : CubeOSActionStatus.RESTORE_FAILED;
                break;
            case KEY_CHECK:
                this.status = isOk ? CubeOSActionStatus.KEYCHECK_ALRIGHT : CubeOSActionStatus.KEYCHECK_FAILED;
                break;
            case INIT_CLOUD_BACKUP_REPO:
                this.status = isOk ? CubeOSActionStatus.INITCLOUDBACKUPREPO_DONE : CubeOSActionStatus.INITCLOUDBACKUPREPO_FAILED;
                break;
            case CHECK_OS_UPGRADE_AVAILABILITY:
                boolean upgradeFound = ThreadLocalRandom.current().nextBoolean();
                // Same three-way split as the update check, but size and count stay 0.
                this.status = isOk ? upgradeFound ? CubeOSActionStatus.OS_UPGRADE_AVAILABLE : CubeOSActionStatus.OS_UPGRADE_UPGRADE_UNAVAILABLE : CubeOSActionStatus.OS_UPGRADE_FAILED;
                break;
            case START_OS_UPGRADER:
                this.status = isOk ? CubeOSActionStatus.OS_UPGRADE_STARTED : CubeOSActionStatus.OS_UPGRADE_START_FAILED;
                break;
            // Actions without a case, such as GET_RAID_STATUS, GET_BACKUP_LIST or unknown, leave
            // status as it was, which is null on a fresh instance.
            default:
                break;
        }
    }

    public void setStatus(final CubeOSActionStatus status) {
        this.status = status;
    }

    public void setCount(final Integer count) {
        this.count = count;
    }

    public void setSize(final Long size) {
        this.size = size;
    }

    public CubeOSActionStatus getStatus() {
        return status;
    }

    public Integer getCount() {
        return count;
    }

    public Long getSize() {
        return size;
    }


}
