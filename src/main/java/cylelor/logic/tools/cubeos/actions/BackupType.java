package cylelor.logic.tools.cubeos.actions;

/**
 * All backups can occur on media, in the cloud, or over the network.
 */
public enum BackupType {
    CLOUD,
    DISK,
    NETWORK
}
