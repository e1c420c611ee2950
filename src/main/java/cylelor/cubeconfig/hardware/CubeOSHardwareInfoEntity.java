/*
 * Holds one snapshot of a host's operating system, hardware, memory, file systems and disks as a
 * tree of nested plain classes that Jackson can write and read. The outer class serializes from
 * its fields, and each nested class uses Jackson's normal getter and setter detection. Lists start
 * out null and are created by the first add call, so readers must treat null and empty alike.
 * Except for the fan speed array, setters store the objects and lists they are given by reference,
 * so later changes by the caller show through.
 */
package cylelor.cubeconfig.hardware;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.ArrayList;
import java.util.List;

/**
 * Field visibility ANY with getters hidden makes the top-level JSON keys come from the fields, so
 * adding a getter here adds no property. The annotation covers only this class, not its nested
 * classes.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
public class CubeOSHardwareInfoEntity {
    
    /**
     * Identifies the host by name and serial; both stay null until set.
     */
    public static class CubeOS
    {
        private String name;
        private String serial;

        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getSerial() {
            return serial;
        }
        public void setSerial(String serial) {
            this.serial = serial;
        }
    }

    /**
     * Pairs raw numbers with preformatted display strings. Each value is set on its own, so
     * nothing here keeps a number and its formatted twin consistent.
     */
    public static class CubeOSCPU
    {
        private String name;
        private long frequency;
        private String frequencyFormatted;
        private long systemUptime;
        private String systemUptimeFormatted;
        private int physicalCores;
        private int logicalCores;
        /**
         * The array is copied on both set and get, so no caller can change the stored speeds
         * through a shared array.
         */
        private int[] fanSpeeds;
        private double cpuVoltage;
        private double cpuTemperature;
        
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public long getFrequency() {
            return frequency;
        }
        public void setFrequency(long frequency) {
            this.frequency = frequency;
        }
        public String getFrequencyFormatted() {
            return frequencyFormatted;
        }
        public void setFrequencyFormatted(String frequencyFormatted) {
            this.frequencyFormatted = frequencyFormatted;
        }
        public long getSystemUptime() {
            return systemUptime;
        }
        public void setSystemUptime(long systemUptime) {
            this.systemUptime = systemUptime;
        }
        public String getSystemUptimeFormatted() {
            return systemUptimeFormatted;
        }
        public void setSystemUptimeFormatted(String systemUptimeFormatted) {
            this.systemUptimeFormatted = systemUptimeFormatted;
        }
        public int getPhysicalCores() {
            return physicalCores;
        }
        public void setPhysicalCores(int physicalCores) {
            this.physicalCores = physicalCores;
        }
        public int getLogicalCores() {
            return logicalCores;
        }
        public void setLogicalCores(int logicalCores) {
            this.logicalCores = logicalCores;
        }

        public void setCpuTemperature(double cpuTemperature) {
            this.cpuTemperature = cpuTemperature;
        }
        public double getCpuTemperature() {
            return cpuTemperature;
        }

        public void setCpuVoltage(double cpuVoltage) {
            this.cpuVoltage = cpuVoltage;
        }
        public double getCpuVoltage() {
            return cpuVoltage;
        }

        public void setFanSpeeds(int[] fanSpeeds) {
            // A null argument throws NullPointerException here because clone is called on it
            // directly.
            this.fanSpeeds = fanSpeeds.clone();
        }
        public int[] getFanSpeeds() {
            // When no speeds were set, this returns a new empty array, so the serialized output
            // shows [] rather than null.
            return this.fanSpeeds != null ? this.fanSpeeds.clone() : new int[]{};
        }
    }

    /**
     * Groups the machine serial, the CPU record and the network interfaces; this serial is stored
     * apart from CubeOS.serial.
     */
    public static class CubeOSHardware
    {
        private String serial;
        private CubeOSCPU cpu;
        private List<CubeOSNetworkInterface> networkInterfaces;

        public String getSerial() {
            return serial;
        }
        public void setSerial(String serial) {
            this.serial = serial;
        }
        /**
         * Jackson's default naming turns getCPU/setCPU into the property cpu.
         */
        public CubeOSCPU getCPU() {
            return cpu;
        }
        public void setCPU(CubeOSCPU cpu) {
            this.cpu = cpu;
        }
        public List<CubeOSNetworkInterface> getNetworkInterfaces() {
            return networkInterfaces;
        }
        public void setNetworkInterfaces(List<CubeOSNetworkInterface> networkInterfaces) {
            this.networkInterfaces = networkInterfaces;
        }
        public void addNetworkInterface(CubeOSNetworkInterface networkInterface) {
            // The list is created on first use. If a list was handed to setNetworkInterfaces, the
            // add goes into that caller-owned list, and add throws if that list cannot be
            // modified.
            if( networkInterfaces == null )
            {
                networkInterfaces = new ArrayList<>();
            }
            this.networkInterfaces.add(networkInterface);

        }
    }

    /**
     * Describes one network interface: its name, MAC, address lists, link state, default gateways
     * and DNS servers.
     */
    public static class CubeOSNetworkInterface
    {
        private String name;
        private String mac;
        /**
         * Each address list holds any number of strings; null means nothing was set or added yet.
         */
        private List<String> ipv4;
        private List<String> ipv6;
        private boolean up;
        private String ipv4DefaultGateway;
        private String ipv6DefaultGateway;
        private List<String> dnsServer;
        
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getMac() {
            return mac;
        }
        public void setMac(String mac) {
            this.mac = mac;
        }
        
        public List<String> getIpv4() {
            return ipv4;
        }
        public void setIpv4(List<String> ipv4) {
            this.ipv4 = ipv4;
        }
        /**
         * Uses the same lazy creation as addNetworkInterface. addIpv4("a") followed by
         * addIpv4("b") gives a two-element list in call order, and duplicates are kept.
         */
        public void addIpv4(String ipv4)
        {
            if( this.ipv4 == null )
            {
                this.ipv4 = new ArrayList<>();
            }
            this.ipv4.add(ipv4);
        }
        
        public List<String> getIpv6() {
            return ipv6;
        }
        public void setIpv6(List<String> ipv6) {
            this.ipv6 = ipv6;
        }
        public void addIpv6(String ipv6)
        {
            if( this.ipv6 == null )
            {
                this.ipv6 = new ArrayList<>();
            }
            this.ipv6.add(ipv6);
        }

        /**
         * The boolean is-getter exposes the flag as property up; it defaults to false until set.
         */
        public boolean isUp() {
            return up;
        }
        public void setUp(boolean up) {
            this.up = up;
        }
        public String getIpv4DefaultGateway() {
            return ipv4DefaultGateway;
        }
        /**
         * The underscore parameter name does not affect binding; the property stays
         * ipv4DefaultGateway.
         */
        public void setIpv4DefaultGateway(String ipv4_default_gateway) {
            this.ipv4DefaultGateway = ipv4_default_gateway;
        }
        public String getIpv6DefaultGateway() {
            return ipv6DefaultGateway;
        }
        public void setIpv6DefaultGateway(String ipv6_default_gateway) {
            this.ipv6DefaultGateway = ipv6_default_gateway;
        }
        /**
         * The DNS list has no add method, so entries arrive only as a whole list through
         * setDnsServer.
         */
        public List<String> getDnsServer() {
            return dnsServer;
        }
        public void setDnsServer(List<String> dns_server) {
            this.dnsServer = dns_server;
        }
    }

    /**
     * Holds RAM and swap as total, used and free values, each with a formatted twin. Nothing here
     * checks that used plus free equals total.
     */
    public static class CubeOSMemory
    {
        private long total;
        private String totalFormatted;
        private long used;
        private String usedFormatted;
        private long free;
        private String freeFormatted;
        private long totalSwap;
        private String totalSwapFormatted;
        private long usedSwap;
        private String usedSwapFormatted;
        private long freeSwap;
        private String freeSwapFormatted;
        
        public long getTotal() {
            return total;
        }
        public void setTotal(long total) {
            this.total = total;
        }
        public String getTotalFormatted() {
            return totalFormatted;
        }
        public void setTotalFormatted(String totalFormatted) {
            this.totalFormatted = totalFormatted;
        }
        public long getUsed() {
            return used;
        }
        public void setUsed(long used) {
            this.used = used;
        }
        public String getUsedFormatted() {
            return usedFormatted;
        }
        public void setUsedFormatted(String usedFormatted) {
            this.usedFormatted = usedFormatted;
        }
        public long getFree() {
            return free;
        }
        public void setFree(long free) {
            this.free = free;
        }
        public String getFreeFormatted() {
            return freeFormatted;
        }
        public void setFreeFormatted(String freeFormatted) {
            this.freeFormatted = freeFormatted;
        }
        public long getTotalSwap() {
            return totalSwap;
        }
        public void setTotalSwap(long totalSwap) {
            this.totalSwap = totalSwap;
        }
        public String getTotalSwapFormatted() {
            return totalSwapFormatted;
        }
        public void setTotalSwapFormatted(String totalSwapFormatted) {
            this.totalSwapFormatted = totalSwapFormatted;
        }
        public long getUsedSwap() {
            return usedSwap;
        }
        public void setUsedSwap(long usedSwap) {
            this.usedSwap = usedSwap;
        }
        public String getUsedSwapFormatted() {
            return usedSwapFormatted;
        }
        public void setUsedSwapFormatted(String usedSwapFormatted) {
            this.usedSwapFormatted = usedSwapFormatted;
        }
        public long getFreeSwap() {
            return freeSwap;
        }
        public void setFreeSwap(long freeSwap) {
            this.freeSwap = freeSwap;
        }
        public String getFreeSwapFormatted() {
            return freeSwapFormatted;
        }
        public void setFreeSwapFormatted(String freeSwapFormatted) {
            this.freeSwapFormatted = freeSwapFormatted;
        }
    }

    /**
     * Describes one mounted file system: its name, description, sizes with formatted twins, and
     * the mount point.
     */
    public static class CubeOSFileSystem
    {
        private String name;
        private String description;
        private long total;
        private String totalFormatted;
        private long used;
        private String usedFormatted;
        private long free;
        private String freeFormatted;
        /**
         * The mount point is a plain string that is stored without checks.
         */
        private String mount;
        
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getDescription() {
            return description;
        }
        public void setDescription(String description) {
            this.description = description;
        }
        public long getTotal() {
            return total;
        }
        public void setTotal(long total) {
            this.total = total;
        }
        public String getTotalFormatted() {
            return totalFormatted;
        }
        public void setTotalFormatted(String totalFormatted) {
            this.totalFormatted = totalFormatted;
        }
        public long getUsed() {
            return used;
        }
        public void setUsed(long used) {
            this.used = used;
        }
        public String getUsedFormatted() {
            return usedFormatted;
        }
        public void setUsedFormatted(String usedFormatted) {
            this.usedFormatted = usedFormatted;
        }
        public long getFree() {
            return free;
        }
        public void setFree(long free) {
            this.free = free;
        }
        public String getFreeFormatted() {
            return freeFormatted;
        }
        public void setFreeFormatted(String freeFormatted) {
            this.freeFormatted = freeFormatted;
        }
        public String getMount() {
            return mount;
        }
        public void setMount(String mount) {
            this.mount = mount;
        }
    }

    /**
     * Describes one physical disk by name, model, serial and size, with the size also kept as
     * display text.
     */
    public static class CubeOSHardDisk
    {
        private String name;
        private String model;
        private String serial;
        private long size;
        private String sizeFormatted;
        
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getModel() {
            return model;
        }
        public void setModel(String model) {
            this.model = model;
        }
        public String getSerial() {
            return serial;
        }
        public void setSerial(String serial) {
            this.serial = serial;
        }
        public long getSize() {
            return size;
        }
        public void setSize(long size) {
            this.size = size;
        }
        public String getSizeFormatted() {
            return sizeFormatted;
        }
        public void setSizeFormatted(String sizeFormatted) {
            this.sizeFormatted = sizeFormatted;
        }
    }


    /**
     * The top-level sections all start null. Only filesystems and harddisks have add methods that
     * create their lists on demand.
     */
    private CubeOS os;
    private CubeOSHardware hardware;
    private CubeOSMemory memory;
    private List<CubeOSFileSystem> filesystems;
    private List<CubeOSHardDisk> harddisks;
    
    /**
     * Jackson serializes this class from its fields, so these accessors mainly serve Java callers.
     */
    public CubeOS getOS() {
        return os;
    }
    public void setOS(CubeOS os) {
        this.os = os;
    }
    public CubeOSHardware getHardware() {
        return hardware;
    }
    public void setHardware(CubeOSHardware hardware) {
        this.hardware = hardware;
    }
    public CubeOSMemory getMemory() {
        return memory;
    }
    public void setMemory(CubeOSMemory memory) {
        this.memory = memory;
    }
    public List<CubeOSFileSystem> getFilesystems() {
        return filesystems;
    }
    public void setFilesystems(List<CubeOSFileSystem> filesystems) {
        this.filesystems = filesystems;
    }
    /**
     * Creates the list if needed, then appends; adding the same file system twice makes it appear
     * twice.
     */
    public void addFilesystem(CubeOSFileSystem filesystem)
    {
        if( this.filesystems == null )
        {
            this.filesystems = new ArrayList<>();
        }
        this.filesystems.add(filesystem);
    }

    public List<CubeOSHardDisk> getHarddisks() {
        return harddisks;
    }
    public void setHarddisks(List<CubeOSHardDisk> harddisks) {
        this.harddisks = harddisks;
    }
    /**
     * Works like addFilesystem, but for disks.
     */
    public void addHarddisk(CubeOSHardDisk harddisk)
    {
        if( this.harddisks == null )
        {
            this.harddisks = new ArrayList<>();
        }
        // If setHarddisks was given null after earlier adds, the next add starts a new list and
        // the earlier entries are no longer held here.
        this.harddisks.add(harddisk);
    }
    
}
