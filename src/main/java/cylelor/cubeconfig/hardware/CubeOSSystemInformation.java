/*
 * Gathers a snapshot of the host into a CubeOSHardwareInfoEntity, using the OSHI library and the
 * JDK's NetworkInterface: OS name and serial, CPU data and sensor readings, network interfaces,
 * memory and swap, and file stores. init caches the OSHI handles once after injection, and every
 * public method reads through those shared handles, so none of them may run before init. getStatus
 * builds the full snapshot, and getStatusNetwork builds only its network part with the same
 * interface walk. When the firmware reports a placeholder serial, the serial falls back to a
 * generated value kept in the settings store.
 */
package cylelor.cubeconfig.hardware;

import cylelor.cubeconfig.hardware.CubeOSHardwareInfoEntity.CubeOS;
import cylelor.cubeconfig.hardware.CubeOSHardwareInfoEntity.CubeOSCPU;
import cylelor.cubeconfig.hardware.CubeOSHardwareInfoEntity.CubeOSFileSystem;
import cylelor.cubeconfig.hardware.CubeOSHardwareInfoEntity.CubeOSHardware;
import cylelor.cubeconfig.hardware.CubeOSHardwareInfoEntity.CubeOSMemory;
import cylelor.cubeconfig.hardware.CubeOSHardwareInfoEntity.CubeOSNetworkInterface;
import cylelor.model.settings.ServerSettings;
import cylelor.repository.settings.SettingsService;
import cylelor.utils.RandomStringGenerator;

import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import oshi.SystemInfo;
import oshi.hardware.CentralProcessor;
import oshi.hardware.ComputerSystem;
import oshi.hardware.GlobalMemory;
import oshi.hardware.HardwareAbstractionLayer;
import oshi.hardware.NetworkIF;
import oshi.hardware.Sensors;
import oshi.software.os.FileSystem;
import oshi.software.os.NetworkParams;
import oshi.software.os.OSFileStore;
import oshi.software.os.OperatingSystem;
import oshi.util.FormatUtil;

@Component
public class CubeOSSystemInformation {
	/**
	 * OSHI handles set once in init and shared by all methods; each stays null until init has run.
	 */
	private OperatingSystem operatingSystem;
	private HardwareAbstractionLayer hal;
	private FileSystem fileSystem;
	private CentralProcessor processor;
	private GlobalMemory memory;
	private Sensors sensors;
	private ComputerSystem computersystem;
	/**
	 * Used only by getSerialNumber, to read and store the fallback serial.
	 */
	@Autowired
	private SettingsService settingsService;

	/**
	 * Runs after Spring has injected settingsService; fileSystem has to come from operatingSystem,
	 * and the other hardware handles from hal.
	 */
	@PostConstruct
	private void init() {
		SystemInfo si = new SystemInfo();
		operatingSystem = si.getOperatingSystem();
		hal = si.getHardware();
		fileSystem = operatingSystem.getFileSystem();
		processor = hal.getProcessor();
		memory = hal.getMemory();
		sensors = hal.getSensors();
		computersystem = hal.getComputerSystem();
	}

	/**
	 * Builds a new entity on every call and caches nothing between calls; getSerialNumber runs
	 * twice, once for the OS part and once for the hardware part.
	 */
	public CubeOSHardwareInfoEntity getStatus() {
		// CubeOS OS Info
		CubeOSHardwareInfoEntity entity = new CubeOSHardwareInfoEntity();
		CubeOS os = new CubeOS();
		os.setName(operatingSystem.toString());
		os.setSerial(getSerialNumber());
		entity.setOS(os);

		// CubeOS Hardware Info
		CubeOSHardware hardware = new CubeOSHardware();
		hardware.setSerial(getSerialNumber());
		// CubeOS Hardware CPU Info
		CubeOSCPU cpu = new CubeOSCPU();
		cpu.setName(processor.getProcessorIdentifier().getName());
		cpu.setFrequency(processor.getProcessorIdentifier().getVendorFreq());
		// Formats the raw hertz value for display; for example, 2400000000 becomes about 2.4 GHz.
		cpu.setFrequencyFormatted(FormatUtil.formatHertz(processor.getProcessorIdentifier().getVendorFreq()));
		cpu.setPhysicalCores(processor.getPhysicalProcessorCount());
		cpu.setLogicalCores(processor.getLogicalProcessorCount());
		cpu.setSystemUptime(operatingSystem.getSystemUptime());
		// Uptime is in seconds, and the formatted copy shows it as days plus hours, minutes and
		// seconds.
		cpu.setSystemUptimeFormatted(FormatUtil.formatElapsedSecs(operatingSystem.getSystemUptime()));
		// Sensor readings are passed through unchanged, so whatever OSHI reports for a sensor it
		// cannot read reaches the entity as is.
		cpu.setCpuTemperature(sensors.getCpuTemperature());
		cpu.setCpuVoltage(sensors.getCpuVoltage());
		cpu.setFanSpeeds(sensors.getFanSpeeds());
		hardware.setCPU(cpu);
		// CubeOS Hardware CPU Info End

		// CubeOS Hardware Network Info Collector
		NetworkParams networkParams = operatingSystem.getNetworkParams();
		// Gateways and DNS servers are system-wide, so they are read once and copied onto every
		// interface below.
		String ipv4DefaultGateway = networkParams.getIpv4DefaultGateway();
		String ipv6DefaultGateway = networkParams.getIpv6DefaultGateway();
		String dnsServers[] = networkParams.getDnsServers();
		// For each OSHI interface, the matching JDK interface is queried for the up state and the
		// prefix lengths, which OSHI's address strings lack.
		for (NetworkIF netIF : getHal().getNetworkIFs()) {
			NetworkInterface networkInterface = netIF.queryNetworkInterface();
			CubeOSNetworkInterface net = new CubeOSNetworkInterface();
			String name = netIF.getName();
			// For example, name eth0 with display name Wired gives "eth0 (Wired)".
			if (netIF.getDisplayName() != null)
				name = name + " (" + netIF.getDisplayName() + ")";
			net.setName(name);
			net.setMac(netIF.getMacaddr());
			try {
				net.setUp(networkInterface.isUp());
			} catch (SocketException e) {
				// If the state can't be read, the interface is most likely down
				net.setUp(false);
			}
			for (String ipv4 : netIF.getIPv4addr()) {
				for (InterfaceAddress adr : networkInterface.getInterfaceAddresses()) {
					if (adr.getAddress().getHostAddress().equals(ipv4)) {
						net.addIpv4(ipv4 + "/" + adr.getNetworkPrefixLength());
						break;
					}
				}
			}
			for (String ipv6 : netIF.getIPv6addr()) {
				for (InterfaceAddress adr : networkInterface.getInterfaceAddresses()) {
					// This uses contains rather than equals, so a JDK host address with a scope
					// suffix, such as fe80::1%eth0, still matches fe80::1.
					if (adr.getAddress().getHostAddress().contains(ipv6)) {
						net.addIpv6(ipv6 + "/" + adr.getNetworkPrefixLength());
						break;
					}
				}
			}
			net.setIpv4DefaultGateway(ipv4DefaultGateway);
			net.setIpv6DefaultGateway(ipv6DefaultGateway);
			// With a null array the DNS list is left unset; an empty array gives an empty list.
			if (dnsServers != null)
				net.setDnsServer(Arrays.asList(dnsServers));
			hardware.addNetworkInterface(net);
		}
		entity.setHardware(hardware);
		// CubeOS Hardware Network Info Collector End
		// CubeOS Hardware Memory Info Collector
		CubeOSMemory mem = new CubeOSMemory();
		mem.setTotal(memory.getTotal());
		mem.setTotalFormatted(FormatUtil.formatBytes(memory.getTotal()));
		mem.setFree(memory.getAvailable());
		mem.setFreeFormatted(FormatUtil.formatBytes(memory.getAvailable()));
		// Used is total minus available; for example, 8 GiB total and 3 GiB available give 5 GiB
		// used.
		mem.setUsed(memory.getTotal() - memory.getAvailable());
		mem.setUsedFormatted(FormatUtil.formatBytes(memory.getTotal() - memory.getAvailable()));
		mem.setTotalSwap(memory.getVirtualMemory().getSwapTotal());
		mem.setTotalSwapFormatted(FormatUtil.formatBytes(memory.getVirtualMemory().getSwapTotal()));
		// Free swap is total minus used; for example, 2 GiB of swap with 512 MiB used gives 1.5
		// GiB free.
		mem.setFreeSwap(memory.getVirtualMemory().getSwapTotal() - memory.getVirtualMemory().getSwapUsed());
		mem.setFreeSwapFormatted(
				FormatUtil.formatBytes(memory.getVirtualMemory().getSwapTotal() - memory.getVirtualMemory().getSwapUsed()));
		mem.setUsedSwap(memory.getVirtualMemory().getSwapUsed());
		mem.setUsedSwapFormatted(FormatUtil.formatBytes(memory.getVirtualMemory().getSwapUsed()));
		entity.setMemory(mem);
		// CubeOS Hardware Memory Info Collector End
		// CubeOS Hardware File System Info Collector
		for (OSFileStore store : fileSystem.getFileStores()) {
			// CubeOS FileSystem Info
			CubeOSFileSystem fs = new CubeOSFileSystem();
			fs.setName(store.getName());
			fs.setDescription(store.getDescription());
			fs.setTotal(store.getTotalSpace());
			fs.setTotalFormatted(FormatUtil.formatBytes(store.getTotalSpace()));
			fs.setFree(store.getUsableSpace());
			fs.setFreeFormatted(FormatUtil.formatBytes(store.getUsableSpace()));
			// Used space counts everything that is not usable, so space that is free but not
			// usable is counted as used here.
			fs.setUsed(store.getTotalSpace() - store.getUsableSpace());
			fs.setUsedFormatted(FormatUtil.formatBytes(store.getTotalSpace() - store.getUsableSpace()));
			fs.setMount(store.getMount());
			entity.addFilesystem(fs);
		}

		return entity;
	}

	/**
	 * Returns an entity holding only the hardware network interfaces, with no OS, CPU, memory or
	 * file system data, built by the same walk as in getStatus.
	 */
	public CubeOSHardwareInfoEntity getStatusNetwork() {
		// CubeOS Hardware Info
		CubeOSHardware hardware = new CubeOSHardware();
		// CubeOS Hardware Network Info Collector
		NetworkParams networkParams = operatingSystem.getNetworkParams();
		String ipv4DefaultGateway = networkParams.getIpv4DefaultGateway();
		String ipv6DefaultGateway = networkParams.getIpv6DefaultGateway();
		String dnsServers[] = networkParams.getDnsServers();
		for (NetworkIF netIF : getHal().getNetworkIFs()) {
			NetworkInterface networkInterface = netIF.queryNetworkInterface();
			CubeOSNetworkInterface net = new CubeOSNetworkInterface();
			String name = netIF.getName();
			if (netIF.getDisplayName() != null)
				name = name + " (" + netIF.getDisplayName() + ")";
			net.setName(name);
			net.setMac(netIF.getMacaddr());
			try {
				net.setUp(networkInterface.isUp());
			} catch (SocketException e) {
				// If the state can't be read, the interface is most likely down
				net.setUp(false);
			}
			for (String ipv4 : netIF.getIPv4addr()) {
				for (InterfaceAddress adr : networkInterface.getInterfaceAddresses()) {
					if (adr.getAddress().getHostAddress().equals(ipv4)) {
						net.addIpv4(ipv4 + "/" + adr.getNetworkPrefixLength());
						break;
					}
				}
			}
			for (String ipv6 : netIF.getIPv6addr()) {
				for (InterfaceAddress adr : networkInterface.getInterfaceAddresses()) {
					if (adr.getAddress().getHostAddress().contains(ipv6)) {
						net.addIpv6(ipv6 + "/" + adr.getNetworkPrefixLength());
						break;
					}
				}
			}
			net.setIpv4DefaultGateway(ipv4DefaultGateway);
			net.setIpv6DefaultGateway(ipv6DefaultGateway);
			if (dnsServers != null)
				net.setDnsServer(Arrays.asList(dnsServers));
			hardware.addNetworkInterface(net);
		}
		// CubeOS Hardware Network Info Collector End
		// CubeOS Hardware Info END
		CubeOSHardwareInfoEntity entity = new CubeOSHardwareInfoEntity();
		entity.setHardware(hardware);
		return entity;
	}

	/**
	 * Returns the firmware serial, or a fallback built from two settings when the firmware reports
	 * no real serial.
	 */
	public String getSerialNumber() {
		String serial = computersystem.getSerialNumber();
		// Treats "to be filled by o.e.m." in any case, "0" and the empty string as placeholders.
		if (serial.toLowerCase().equals("to be filled by o.e.m.") || serial.toLowerCase().equals("0")
				|| serial.isEmpty()) {
			// Reads the KUNDENNUMMER setting, or its declared default when the setting is not
			// present.
			int kundennummer = settingsService.getSettingsValueAsInteger(ServerSettings.KUNDENNUMMER,
					(Integer) ServerSettings.KUNDENNUMMER.getDefaultValue());
			String generated_serial = settingsService.getSettingsValueAsString(ServerSettings.GENERATED_SERIAL,
					(String) ServerSettings.GENERATED_SERIAL.getDefaultValue());
			// The random part is made only when no GENERATED_SERIAL is stored, and it is saved so
			// later calls reuse it.
			if (generated_serial == null) {
				generated_serial = RandomStringGenerator.getAlhpanumRandomStringGenerator(10).nextString();
				settingsService.setSettingsValue(ServerSettings.GENERATED_SERIAL, generated_serial);
			}
			// For example, setting 1234 and a stored ten-character string give "1234-" followed by
			// those ten characters.
			serial = kundennummer + "-" + generated_serial;
		}
		return serial;
	}

	public double getCurrentCPULoad() {
		// Takes the one-minute system load average and divides it by 100; a load of 2.5 gives
		// 0.025, and a negative value stays negative.
		return processor.getSystemLoadAverage(1)[0] / 100;
	}

	/**
	 * Returns the MAC of the first interface whose plain name equals the argument exactly, not the
	 * "name (display)" form built above; returns null when no interface matches.
	 */
	public String getMACAddressByInterfaceName(String name) {
		for (NetworkIF netIF : getHal().getNetworkIFs()) {
			if (netIF.getName().equals(name))
				return netIF.getMacaddr();
		}
		return null;
	}

	private HardwareAbstractionLayer getHal() {
		return hal;
	}

}
