/*
 * Names each configuration section with the key string that CubeOSConfig reports as its
 * configName, plus an unknown entry for a request with no section set.
 */
package cylelor.logic.tools.cubeos.configs;

public enum CubeOSConfigNames {

    TimezoneConfig("TimezoneConfig"),
    BackupConfig("BackupConfig"),
    SSHConfig("SSHConfig"),
    SMBConfig("SMBConfig"),
    LANConfig("LANConfig"),
    WirelessLANConfig("WirelessLANConfig"),
    unknown("");

    private final String keyName;

    CubeOSConfigNames(String keyName) { this.keyName = keyName; }

    public String getKeyName() { return keyName; }

    /**
     * Linear scan with an exact, case-sensitive match; a null or unmatched name yields null, not
     * unknown.
     */
    public static CubeOSConfigNames findByName(String name) {
        for (CubeOSConfigNames config : values()) {
            if (config.getKeyName().equals(name)) {
                return config;
            }
        }
        return null;
    }
}
