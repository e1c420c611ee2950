package cylelor.logic.tools.cubeos.actions;

import java.util.UUID;

/**
 * Every action which involves backup media has this method to identify the backup media by its id instead of url.
 */
public interface BackupData {

    /**
     * Lets callers set the backup id without knowing the concrete action class.
     */
    public void setBackupId(UUID backupId);

}
