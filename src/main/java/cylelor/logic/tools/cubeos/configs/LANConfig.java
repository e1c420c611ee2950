/*
 * Network settings for the wired LAN. The mode chooses between DHCP and a static address, and the
 * nested IPv4Config carries the address values as text. getConfigName returns a static constant,
 * so every instance reports the same name. Values are stored as given, without any format check.
 */
package cylelor.logic.tools.cubeos.configs;

public class LANConfig {

    public static final CubeOSConfigNames configName = CubeOSConfigNames.LANConfig;
    /**
     * Null until it is set.
     */
    protected LANMode mode;
    /**
     * Used only in STATIC mode; with DHCP the address comes from the network.
     */
    protected IPv4Config address;

    public CubeOSConfigNames getConfigName() { return configName; }

    public LANMode getMode() { return mode; }

    public void setMode(LANMode mode) { this.mode = mode; }

    public IPv4Config getAddress() { return address; }

    public void setAddress(IPv4Config address) { this.address = address; }

    public enum LANMode {
        DHCP,
        STATIC
    }

    /**
     * Dotted IPv4 addresses, e.g. address 192.168.1.10 with netmask 255.255.255.0. Wireless LAN
     * uses this type as well.
     */
    public static class IPv4Config {

        protected String address;
        protected String netmask;
        protected String gateway;
        protected String dns;

        public String getAddress() { return address; }

        public void setAddress(String address) { this.address = address; }

        public String getNetmask() { return netmask; }

        public void setNetmask(String netmask) { this.netmask = netmask; }

        public String getGateway() { return gateway; }

        public void setGateway(String gateway) { this.gateway = gateway; }

        public String getDns() { return dns; }

        public void setDns(String dns) { this.dns = dns; }
    }
}
