/*
 * Wireless LAN section of a configuration request. It holds the mode, an address in the LAN
 * section's IPv4 form, and the network name, passphrase and channel.
 */
package cylelor.logic.tools.cubeos.configs;

public class WirelessLANConfig {

    public static final CubeOSConfigNames configName = CubeOSConfigNames.WirelessLANConfig;
    protected WirelessLANMode mode;
    protected LANConfig.IPv4Config address;
    protected String ssid;
    protected String passphrase;
    /**
     * A boxed Integer, so the channel can be left null instead of defaulting to 0.
     */
    protected Integer channel;

    public CubeOSConfigNames getConfigName() { return configName; }

    public WirelessLANMode getMode() { return mode; }

    public void setMode(WirelessLANMode mode) { this.mode = mode; }

    public LANConfig.IPv4Config getAddress() { return address; }

    public void setAddress(LANConfig.IPv4Config address) { this.address = address; }

    public String getSsid() { return ssid; }

    public void setSsid(String ssid) { this.ssid = ssid; }

    public String getPassphrase() { return passphrase; }

    public void setPassphrase(String passphrase) { this.passphrase = passphrase; }

    public Integer getChannel() { return channel; }

    public void setChannel(Integer channel) { this.channel = channel; }

    /**
     * Only two modes exist, OFF and HOST_AP.
     */
    public enum WirelessLANMode {
        OFF,
        HOST_AP
    }
}
