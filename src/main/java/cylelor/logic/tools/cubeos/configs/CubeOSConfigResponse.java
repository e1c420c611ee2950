/*
 * Response body holding one status holder per configuration section, mirroring the sections of
 * CubeOSConfig. Each field stays null until its setter is called, so a response may report only
 * some sections. Every holder carries an OK or ERROR value, which its generateMockResponse can
 * fill at random.
 */
package cylelor.logic.tools.cubeos.configs;

import cylelor.logic.tools.cubeos.CubeOSResponseDTOBase;

public class CubeOSConfigResponse extends CubeOSResponseDTOBase {

    protected TimezoneConfigStatus timezoneConfigStatus;
    protected BackupConfigStatus backupConfigStatus;
    /**
     * Accessors for this field and the next two keep the field's lowercase first letter, as in
     * getsSHConfigStatus and setlANConfigStatus, so callers must use those exact spellings.
     */
    protected SSHConfigStatus sSHConfigStatus;
    protected SMBConfigStatus sMBConfigStatus;
    protected LANConfigStatus lANConfigStatus;
    protected WirelessLANConfigStatus wirelessLANConfigStatus;

    public TimezoneConfigStatus getTimezoneConfigStatus() { return timezoneConfigStatus; }

    public void setTimezoneConfigStatus (TimezoneConfigStatus timezoneConfigStatus) { this.timezoneConfigStatus = timezoneConfigStatus; }

    public BackupConfigStatus getBackupConfigStatus() { return backupConfigStatus; }

    public void setBackupConfigStatus (BackupConfigStatus backupConfigStatus) { this.backupConfigStatus = backupConfigStatus; }

    public SSHConfigStatus getsSHConfigStatus() { return sSHConfigStatus; }

    public void setsSHConfigStatus (SSHConfigStatus sSHConfigStatus) { this.sSHConfigStatus = sSHConfigStatus; }

    public SMBConfigStatus getsMBConfigStatus() { return sMBConfigStatus; }

    public void setsMBConfigStatus (SMBConfigStatus sMBConfigStatus) { this.sMBConfigStatus = sMBConfigStatus; }

    public LANConfigStatus getlANConfigStatus() { return lANConfigStatus; }

    public void setlANConfigStatus (LANConfigStatus lANConfigStatus) { this.lANConfigStatus = lANConfigStatus; }

    public WirelessLANConfigStatus getWirelessLANConfigStatus() { return wirelessLANConfigStatus; }

    public void setWirelessLANConfigStatus (WirelessLANConfigStatus wirelessLANConfigStatus) { this.wirelessLANConfigStatus = wirelessLANConfigStatus; }
}
