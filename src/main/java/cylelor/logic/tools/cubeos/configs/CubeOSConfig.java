/*
 * Request body that carries CubeOS configuration sections: timezone, backup, SSH, SMB, LAN and
 * wireless LAN. Jackson serializes each section under a key matching its CubeOSConfigNames key
 * name. The configName property that goes out does not come from the stored field. It is derived
 * from whichever section is set. If several sections are set, the first one in the getter's order
 * decides the name.
 */
package cylelor.logic.tools.cubeos.configs;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import cylelor.logic.tools.cubeos.CubeOSRequestDTOBase;

public class CubeOSConfig extends CubeOSRequestDTOBase {

    /**
     * Filled only by setConfigName. The serialized configName comes from getConfigName, which does
     * not read this field.
     */
    protected String configName;
    @JsonProperty("TimezoneConfig")
    protected TimezoneConfig timezoneConfig;
    @JsonProperty("BackupConfig")
    protected BackupConfig backupConfig;
    @JsonProperty("SSHConfig")
    protected SSHConfig sshConfig;
    @JsonProperty("SMBConfig")
    protected SMBConfig smbConfig;
    @JsonProperty("LANConfig")
    protected LANConfig lanConfig;
    @JsonProperty("WirelessLANConfig")
    protected WirelessLANConfig wirelessLANConfig;

    /**
     * Checks the sections in a fixed order, timezone first and wireless LAN last. For example,
     * with both sshConfig and lanConfig set, the result is SSHConfig's key name.
     */
    @JsonGetter("configName")
    public String getConfigName() {
        if (timezoneConfig != null) {
            return timezoneConfig.getConfigName().getKeyName();
        } else if (backupConfig != null) {
            return backupConfig.getConfigName().getKeyName();
        } else if (sshConfig != null) {
            return sshConfig.getConfigName().getKeyName();
        } else if (smbConfig != null) {
            return smbConfig.getConfigName().getKeyName();
        } else if (lanConfig != null) {
            return lanConfig.getConfigName().getKeyName();
        } else if (wirelessLANConfig != null) {
            return wirelessLANConfig.getConfigName().getKeyName();
        } else {
            // With no section set, the request is labeled with the unknown constant's key name.
            return CubeOSConfigNames.unknown.getKeyName();
        }
    }

    public TimezoneConfig getTimezoneConfig() { return timezoneConfig; }

    public BackupConfig getBackupConfig() { return backupConfig; }

    public SSHConfig getSshConfig() { return sshConfig; }

    public SMBConfig getSmbConfig() { return smbConfig; }

    public LANConfig getLanConfig() { return lanConfig; }

    public WirelessLANConfig getWirelessLANConfig() { return wirelessLANConfig; }

    public void setConfigName(final String configName) { this.configName = configName; }

    public void setTimezoneConfig(final TimezoneConfig timezoneConfig) { this.timezoneConfig = timezoneConfig; }

    public void setBackupConfig(final BackupConfig backupConfig) { this.backupConfig = backupConfig; }

    public void setSshConfig(final SSHConfig sshConfig) { this.sshConfig = sshConfig; }

    public void setSmbConfig(final SMBConfig smbConfig) { this.smbConfig = smbConfig; }

    public void setLanConfig(final LANConfig lanConfig) { this.lanConfig = lanConfig; }

    public void setWirelessLANConfig(final WirelessLANConfig wirelessLANConfig) { this.wirelessLANConfig = wirelessLANConfig; }
}
