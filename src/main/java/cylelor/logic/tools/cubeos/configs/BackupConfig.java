/*
 * Holds the entry list that forms the backup section of a CubeOS configuration, and CubeOSConfig
 * reads its static name to label a request that carries it. Equality and hashing consider only
 * that list.
 */
package cylelor.logic.tools.cubeos.configs;

import java.util.ArrayList;
import java.util.List;

public class BackupConfig {

    public static final CubeOSConfigNames configName = CubeOSConfigNames.BackupConfig;

    /**
     * Starts empty, so the getter returns non-null until the setter is given null. The setter
     * stores the caller's list itself, so later changes to that list show up here.
     */
    private List<SingleBackupConfiguration> singleBackupConfigs = new ArrayList<>();

    public CubeOSConfigNames getConfigName() {
        return configName;
    }

    public List<SingleBackupConfiguration> getSingleBackupConfigs() {
        return singleBackupConfigs;
    }

    public void setSingleBackupConfigs(final List<SingleBackupConfiguration> singleBackupConfigs) {
        this.singleBackupConfigs = singleBackupConfigs;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof BackupConfig)) return false;
        final BackupConfig other = (BackupConfig) o;
        // Asking the other object's canEqual keeps equals symmetric when a subclass overrides it.
        if (!other.canEqual(this)) return false;
        final Object this$singleBackupConfigs = this.getSingleBackupConfigs();
        final Object other$singleBackupConfigs = other.getSingleBackupConfigs();
        if (this$singleBackupConfigs == null ? other$singleBackupConfigs != null : !this$singleBackupConfigs.equals(other$singleBackupConfigs))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof BackupConfig;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $singleBackupConfigs = this.getSingleBackupConfigs();
        // A null list gives 1 * 59 + 43 = 102; otherwise the result is 59 plus the list's own
        // hash.
        result = result * PRIME + ($singleBackupConfigs == null ? 43 : $singleBackupConfigs.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "BackupConfig(singleBackupConfigs=" + this.getSingleBackupConfigs() + ")";
    }
}
