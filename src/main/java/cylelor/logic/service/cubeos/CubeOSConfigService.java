/*
 * Each set method passes one config to sendConfig, which stamps an id, the generation time and the
 * request type before the request handler carries it to CubeOS. The method then looks only at the
 * status of its own section. On OK the sent section goes to its store; a null response or any
 * other status leaves every store untouched. The get methods rebuild the sections from those
 * stores and fill in defaults where nothing has been accepted yet. checkConfigOnStartUp migrates
 * the older file sections once, then replays every kept section in its own request.
 */
package cylelor.logic.service.cubeos;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import cylelor.cubeconfig.CubeOSConfiguration;
import cylelor.logic.service.export.gdt.GDTConfiguration;
import cylelor.logic.tools.cubeos.CubeOSRequestHandler;
import cylelor.logic.tools.cubeos.CubeOSRequestType;
import cylelor.logic.tools.cubeos.configs.BackupConfig;
import cylelor.logic.tools.cubeos.configs.BackupConfigStatus;
import cylelor.logic.tools.cubeos.configs.CubeOSConfig;
import cylelor.logic.tools.cubeos.configs.CubeOSConfigResponse;
import cylelor.logic.tools.cubeos.configs.CubeOSConfigStatus;
import cylelor.logic.tools.cubeos.configs.LANConfig;
import cylelor.logic.tools.cubeos.configs.LANConfigStatus;
import cylelor.logic.tools.cubeos.configs.SMBConfig;
import cylelor.logic.tools.cubeos.configs.SMBConfigStatus;
import cylelor.logic.tools.cubeos.configs.SSHConfig;
import cylelor.logic.tools.cubeos.configs.SSHConfigStatus;
import cylelor.logic.tools.cubeos.configs.SingleBackupConfiguration;
import cylelor.logic.tools.cubeos.configs.TimezoneConfig;
import cylelor.logic.tools.cubeos.configs.TimezoneConfigStatus;
import cylelor.logic.tools.cubeos.configs.WirelessLANConfig;
import cylelor.logic.tools.cubeos.configs.WirelessLANConfigStatus;
import cylelor.model.cubeconfig.BackupScheduler;
import cylelor.model.cubeconfig.SMBShare;
import cylelor.model.cubeconfig.SMBType;
import cylelor.model.settings.ServerSettings;
import cylelor.repository.cubeconfig.BackupSchedulerRepository;
import cylelor.repository.cubeconfig.SMBShareRepository;
import cylelor.repository.settings.SettingsService;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Service;

/**
 * Sends config requests to CubeOS and keeps what CubeOS accepted, since CubeOS cannot be asked
 * for its config: the timezone in the settings, SMB shares and backup schedules in their tables,
 * and SSH, LAN and wireless LAN in the JSON file at cubeos.config.configpath.
 */
@Service
public class CubeOSConfigService {

  private final Logger logger = LoggerFactory.getLogger(CubeOSConfigService.class);

  /**
   * One pattern serves both directions: getBackupConfig formats a stored time on the 24-hour
   * clock, e.g. half past seven in the evening as 19:30, and saveBackupSchedules parses such text
   * back into a Date that holds only that time of day.
   */
  private static final String BACKUP_TIME_FORMAT = "HH:mm";

  /**
   * Its IOException is how sendConfig learns that CubeOS cannot be reached.
   */
  @Autowired
  private CubeOSRequestHandler requestHandler;

  @Autowired
  private CubeOSConfiguration cubeOSConfiguration;

  @Autowired
  private GDTConfiguration gdtConfiguration;

  @Autowired
  private SettingsService settingsService;

  @Autowired
  private SMBShareRepository smbShareRep;

  @Autowired
  private BackupSchedulerRepository backupSchedulerRep;

  @Autowired
  private Environment env;

  /**
   * The sections write their configName, which has no setter, so unknown keys are skipped.
   */
  private final ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

  /**
   * Expects a timezone section in config. The setting is written only on an OK timezone status, so
   * an unanswered or refused request keeps the old zone, and the response is still returned for
   * the caller to inspect.
   */
  public CubeOSConfigResponse setTimezoneConfig(CubeOSConfig config) throws Exception {
    CubeOSConfigResponse response = sendConfig(config);
    // Optional.map turns a null response, an absent timezone status or a null status into empty,
    // which isOk counts as not OK.
    if (isOk(Optional.ofNullable(response).map(CubeOSConfigResponse::getTimezoneConfigStatus).map(TimezoneConfigStatus::getStatus))) {
      settingsService.setSettingsValue(ServerSettings.TIMEZONE, config.getTimezoneConfig().getTimezone());
    }
    return response;
  }

  public CubeOSConfigResponse setSSHConfig(CubeOSConfig config) throws Exception {
    CubeOSConfigResponse response = sendConfig(config);
    if (isOk(Optional.ofNullable(response).map(CubeOSConfigResponse::getsSHConfigStatus).map(SSHConfigStatus::getStatus))) {
      // Rereads the file and swaps in only the SSH section; an IOException while writing reaches
      // the caller after CubeOS has already accepted the setting.
      storeInConfigFile(stored -> stored.setSshConfig(config.getSshConfig()));
    }
    return response;
  }

  /**
   * The share paths are set here before sending, so CubeOS shares the folders this backend reads
   * and writes. On success the smb_share rows are replaced by the sent shares.
   */
  public CubeOSConfigResponse setSMBConfig(CubeOSConfig config) throws Exception {
    // Expects an SMB section. The paths below are written into this same object, so the caller's
    // config carries them afterwards.
    SMBConfig smbConfig = config.getSmbConfig();
    // Any path in the request is replaced by the configured folder, or by null when no folder is
    // configured, before CubeOS sees it; a null GDT share is skipped.
    setPath(smbConfig.getgDTin(), SMBType.GDT_IN);
    setPath(smbConfig.getgDTout(), SMBType.GDT_OUT);
    if (smbConfig.getExternalImageSources() != null) {
      // An external image source is shared as one folder directly below the base.
      smbConfig.getExternalImageSources().forEach(share -> {
        String name = share.getName();
        // File.getName keeps only the last path element, so comparing it with the whole name
        // rejects any name with a separator: scans passes, but sub/scans yields scans and fails.
        // Empty, . and .. are rejected on their own because they would point at the base or its
        // parent. A null name passes, and setPath then shares the base folder itself.
        if (name != null && (name.isEmpty() || name.equals(".") || name.equals("..") || !name.equals(new File(name).getName()))) {
          // Thrown before anything is sent, so CubeOS and the smb_share table stay unchanged,
          // though paths already set on the passed config remain.
          throw new IllegalArgumentException("Invalid SMB share name " + name);
        }
        setPath(share, SMBType.EXTERNAL_IMAGE_SOURCES);
      });
    }
    CubeOSConfigResponse response = sendConfig(config);
    if (isOk(Optional.ofNullable(response).map(CubeOSConfigResponse::getsMBConfigStatus).map(SMBConfigStatus::getStatus))) {
      // Only type, name, comment and the active flag are stored; paths are recomputed on every
      // read.
      saveSMBShares(smbConfig);
    }
    return response;
  }

  /**
   * Takes a config with a LAN or a wireless LAN section, or both; each accepted one is kept.
   */
  public CubeOSConfigResponse setNetworkConfig(CubeOSConfig config) throws Exception {
    // The LAN and wireless LAN statuses are checked independently. A config carrying only one
    // section gets no status for the other, so only that one is stored, and each accepted section
    // costs its own read and write of the file.
    CubeOSConfigResponse response = sendConfig(config);
    if (isOk(Optional.ofNullable(response).map(CubeOSConfigResponse::getlANConfigStatus).map(LANConfigStatus::getStatus))) {
      storeInConfigFile(stored -> stored.setLanConfig(config.getLanConfig()));
    }
    if (isOk(Optional.ofNullable(response).map(CubeOSConfigResponse::getWirelessLANConfigStatus).map(WirelessLANConfigStatus::getStatus))) {
      storeInConfigFile(stored -> stored.setWirelessLANConfig(config.getWirelessLANConfig()));
    }
    return response;
  }

  public CubeOSConfigResponse setBackupConfig(CubeOSConfig config) throws Exception {
    CubeOSConfigResponse response = sendConfig(config);
    if (isOk(Optional.ofNullable(response).map(CubeOSConfigResponse::getBackupConfigStatus).map(BackupConfigStatus::getStatus))) {
      // All times are parsed before the old rows are deleted, so text that HH:mm cannot parse
      // throws ParseException and leaves the table as it was, after CubeOS has already accepted.
      saveBackupSchedules(config.getBackupConfig());
    }
    return response;
  }

  /**
   * Never null. Timezone, SMB and backup are always filled; SSH, LAN and wireless LAN only once
   * CubeOS accepted one.
   */
  public CubeOSConfig getCurrentConfig() {
    // The file supplies SSH, LAN and wireless LAN; any SMB or backup section left in an older file
    // is overwritten by the next lines with the table contents.
    CubeOSConfig config = readConfigFile();
    config.setTimezoneConfig(getTimezoneConfig());
    config.setSmbConfig(getSMBConfig());
    config.setBackupConfig(getBackupConfig());
    return config;
  }

  public SMBConfig getSMBConfig() {
    SMBConfig smbConfig = new SMBConfig();
    // If findAll yields two rows of one GDT type, the later row replaces the earlier one.
    for (SMBShare share : smbShareRep.findAll()) {
      SMBConfig.SMBShareType shareType = new SMBConfig.SMBShareType();
      shareType.setName(share.getName());
      shareType.setComment(share.getComment());
      shareType.setActive(share.isActive());
      setPath(shareType, share.getSmbType());
      switch (share.getSmbType()) {
        case GDT_IN:
          smbConfig.setgDTin(shareType);
          break;
        case GDT_OUT:
          smbConfig.setgDTout(shareType);
          break;
        default:
          smbConfig.getExternalImageSources().add(shareType);
      }
    }
    return smbConfig;
  }

  /**
   * SSH is off until CubeOS accepted another setting.
   */
  public SSHConfig getSSHConfig() {
    SSHConfig sshConfig = readConfigFile().getSshConfig();
    return sshConfig != null ? sshConfig : new SSHConfig();
  }

  /**
   * DHCP until CubeOS accepted another setting.
   */
  public LANConfig getLANConfig() {
    LANConfig lanConfig = readConfigFile().getLanConfig();
    if (lanConfig == null) {
      lanConfig = new LANConfig();
      lanConfig.setMode(LANConfig.LANMode.DHCP);
    }
    return lanConfig;
  }

  /**
   * Off until CubeOS accepted another setting.
   */
  public WirelessLANConfig getWirelessLANConfig() {
    WirelessLANConfig wirelessLANConfig = readConfigFile().getWirelessLANConfig();
    if (wirelessLANConfig == null) {
      wirelessLANConfig = new WirelessLANConfig();
      wirelessLANConfig.setMode(WirelessLANConfig.WirelessLANMode.OFF);
    }
    return wirelessLANConfig;
  }

  /**
   * Each of the two network sections falls back to its default on its own, and the file is read
   * once per section.
   */
  public CubeOSConfig getNetworkConfig() {
    CubeOSConfig config = new CubeOSConfig();
    config.setLanConfig(getLANConfig());
    config.setWirelessLANConfig(getWirelessLANConfig());
    return config;
  }

  public TimezoneConfig getTimezoneConfig() {
    TimezoneConfig timezoneConfig = new TimezoneConfig();
    timezoneConfig.setTimezone(settingsService.getSettingsValueAsString(ServerSettings.TIMEZONE,
        (String) ServerSettings.TIMEZONE.getDefaultValue()));
    return timezoneConfig;
  }

  /**
   * All zone ids of the tz database, e.g. "Europe/Berlin", sorted by name.
   */
  public List<String> getTimezones() {
    // getAvailableZoneIds returns a Set with no defined order, so sorting gives the same list on
    // every call.
    return ZoneId.getAvailableZoneIds().stream().sorted().collect(Collectors.toList());
  }

  public BackupConfig getBackupConfig() {
    BackupConfig backupConfig = new BackupConfig();
    // A fresh formatter on every call, because a SimpleDateFormat instance must not be shared
    // between threads.
    SimpleDateFormat timeFormat = new SimpleDateFormat(BACKUP_TIME_FORMAT);
    for (BackupScheduler scheduler : backupSchedulerRep.findAll()) {
      SingleBackupConfiguration single = new SingleBackupConfiguration();
      single.setTarget(scheduler.getTarget());
      single.setActive(scheduler.getActive());
      // A schedule without a time is passed on as null, since formatting null would fail.
      single.setTime(scheduler.getBackup_time() != null ? timeFormat.format(scheduler.getBackup_time()) : null);
      single.setMonday(scheduler.getMonday());
      single.setTuesday(scheduler.getTuesday());
      single.setWednesday(scheduler.getWednesday());
      single.setThursday(scheduler.getThursday());
      single.setFriday(scheduler.getFriday());
      single.setSaturday(scheduler.getSaturday());
      single.setSunday(scheduler.getSunday());
      backupConfig.getSingleBackupConfigs().add(single);
    }
    return backupConfig;
  }

  /**
   * Moves SMB and backup sections of an older config file into their tables once, then sends the
   * kept config to CubeOS section by section. No request is sent under test or
   * without-cubeos-service.
   */
  public void checkConfigOnStartUp() {
    try {
      // Runs until the flag is true. The flag is set only after both saves return, so an exception
      // there is caught below and the migration is retried on the next start; a file with neither
      // section still sets the flag.
      if (!settingsService.getSettingsValueAsBoolean(ServerSettings.SMB_AND_BACKUP_CONFIG_MIGRATED,
          (Boolean) ServerSettings.SMB_AND_BACKUP_CONFIG_MIGRATED.getDefaultValue())) {
        CubeOSConfig fileConfig = readConfigFile();
        if (fileConfig.getSmbConfig() != null) {
          saveSMBShares(fileConfig.getSmbConfig());
        }
        if (fileConfig.getBackupConfig() != null) {
          saveBackupSchedules(fileConfig.getBackupConfig());
        }
        settingsService.setSettingsValue(ServerSettings.SMB_AND_BACKUP_CONFIG_MIGRATED, Boolean.TRUE);
        logger.info("SMB and backup config migrated");
      }

      // Checked after the migration, so the tables are filled under the test profiles as well,
      // while no request is sent.
      if (env.acceptsProfiles("test", "without-cubeos-service")) {
        logger.info("No config check, test environment");
        return;
      }

      CubeOSConfig current = getCurrentConfig();
      List<CubeOSConfig> sections = new ArrayList<>();
      // One section per request: a section CubeOS does not answer is logged, and the loop goes on
      // with the next one.
      sections.add(section(c -> c.setTimezoneConfig(current.getTimezoneConfig())));
      sections.add(section(c -> c.setSmbConfig(current.getSmbConfig())));
      sections.add(section(c -> c.setBackupConfig(current.getBackupConfig())));
      // SSH and the network sections are replayed only when the file holds them, so the defaults
      // of the get methods are never sent from here.
      if (current.getSshConfig() != null) {
        sections.add(section(c -> c.setSshConfig(current.getSshConfig())));
      }
      if (current.getLanConfig() != null) {
        sections.add(section(c -> c.setLanConfig(current.getLanConfig())));
      }
      if (current.getWirelessLANConfig() != null) {
        sections.add(section(c -> c.setWirelessLANConfig(current.getWirelessLANConfig())));
      }
      for (CubeOSConfig config : sections) {
        // Only a missing answer is logged; a response with a non-OK status passes without notice.
        if (sendConfig(config) == null) {
          logger.error("CubeOS did not answer config {}", config.getConfigName());
        }
      }
    } catch (Throwable t) {
      // Every Throwable ends here, so the startup check never stops its caller; nothing is
      // rethrown.
      logger.error("Catched config check error: ", t);
    }
  }

  /**
   * Sends the config and waits for the response; null when CubeOS could not be reached.
   */
  private CubeOSConfigResponse sendConfig(CubeOSConfig config) {
    // Keeps an id the caller already set, otherwise assigns a random one; the time and type are
    // overwritten on every send, on the passed object itself.
    if (config.getId() == null) {
      config.setId(UUID.randomUUID());
    }
    config.setGenerated(Calendar.getInstance());
    config.setType(CubeOSRequestType.config);
    try {
      return (CubeOSConfigResponse) requestHandler.startQuickRequest(config);
    } catch (IOException e) {
      // Only an IOException becomes null; any other exception from the handler propagates to the
      // set method's caller.
      logger.error("Cubeos socket server not reachable.", e);
      return null;
    }
  }

  private static boolean isOk(Optional<CubeOSConfigStatus> status) {
    // Enum constants are compared by reference. An empty Optional gives null, which never equals
    // OK, so a missing status counts as failure.
    return status.orElse(null) == CubeOSConfigStatus.OK;
  }

  private static CubeOSConfig section(Consumer<CubeOSConfig> setter) {
    // Only the field set by setter is filled, so the request carries exactly one section.
    CubeOSConfig config = new CubeOSConfig();
    setter.accept(config);
    return config;
  }

  private void saveSMBShares(SMBConfig smbConfig) {
    List<SMBShare> shares = new ArrayList<>();
    addSMBShare(shares, smbConfig.getgDTin(), SMBType.GDT_IN);
    addSMBShare(shares, smbConfig.getgDTout(), SMBType.GDT_OUT);
    if (smbConfig.getExternalImageSources() != null) {
      smbConfig.getExternalImageSources().forEach(share -> addSMBShare(shares, share, SMBType.EXTERNAL_IMAGE_SOURCES));
    }
    // Replaces every row: a share absent from smbConfig is removed, and a null GDT share leaves no
    // row of that type.
    smbShareRep.deleteAll();
    smbShareRep.saveAll(shares);
  }

  private static void addSMBShare(List<SMBShare> shares, SMBConfig.SMBShareType shareType, SMBType type) {
    if (shareType != null) {
      SMBShare share = new SMBShare();
      share.setSmbType(type);
      share.setName(shareType.getName());
      share.setComment(shareType.getComment());
      share.setActive(shareType.isActive());
      shares.add(share);
    }
  }

  /**
   * The GDT shares are the folders gdt.inpath and gdt.outpath, an external image source is the
   * folder of its name below cubeos.config.externalsourcesbase. Unset folders give no path.
   */
  private void setPath(SMBConfig.SMBShareType shareType, SMBType type) {
    if (shareType == null) {
      return;
    }
    Resource base;
    switch (type) {
      case GDT_IN:
        base = gdtConfiguration.getInpath();
        break;
      case GDT_OUT:
        base = gdtConfiguration.getOutpath();
        break;
      default:
        base = cubeOSConfiguration.getConfig().getExternalsourcesbase();
    }
    try {
      // Resource.getFile throws IOException when the resource is not a file in the file system;
      // the catch below then logs and leaves the share's path as it was.
      File folder = base != null ? base.getFile() : null;
      if (folder != null && type == SMBType.EXTERNAL_IMAGE_SOURCES && shareType.getName() != null) {
        // E.g. the base folder ext and the share name scans give the path ext/scans.
        folder = new File(folder, shareType.getName());
      }
      shareType.setPath(folder != null ? folder.getPath() : null);
    } catch (IOException e) {
      logger.error("No folder for SMB share " + shareType.getName(), e);
    }
  }

  private void saveBackupSchedules(BackupConfig backupConfig) throws Exception {
    SimpleDateFormat timeFormat = new SimpleDateFormat(BACKUP_TIME_FORMAT);
    List<BackupScheduler> schedulers = new ArrayList<>();
    for (SingleBackupConfiguration single : backupConfig.getSingleBackupConfigs()) {
      schedulers.add(BackupScheduler.builder()
          .target(single.getTarget())
          .active(single.getActive())
          .backup_time(single.getTime() != null ? timeFormat.parse(single.getTime()) : null)
          .monday(single.getMonday())
          .tuesday(single.getTuesday())
          .wednesday(single.getWednesday())
          .thursday(single.getThursday())
          .friday(single.getFriday())
          .saturday(single.getSaturday())
          .sunday(single.getSunday())
          .build());
    }
    // Reached only when every time has parsed; the old schedules are then replaced as a whole.
    backupSchedulerRep.deleteAll();
    backupSchedulerRep.saveAll(schedulers);
  }

  /**
   * An absent, unset or unreadable file gives an empty config.
   */
  private CubeOSConfig readConfigFile() {
    try {
      File file = getConfigFile();
      // file is null when no configpath is set; isFile is false for a missing file or a directory.
      if (file != null && file.isFile()) {
        return mapper.readValue(file, CubeOSConfig.class);
      }
    } catch (IOException e) {
      // JSON syntax and mapping errors are IOExceptions too, so a damaged file also yields an
      // empty config.
      logger.error("Could not read CubeOS config file", e);
    }
    return new CubeOSConfig();
  }

  /**
   * Changes one section of the kept config file; the others stay as they are.
   */
  private synchronized void storeInConfigFile(Consumer<CubeOSConfig> change) throws IOException {
    // Being synchronized on the service instance serializes the read, change and write, so two set
    // calls storing different sections cannot overwrite each other's change with an older copy.
    File file = getConfigFile();
    if (file == null) {
      throw new IOException("cubeos.config.configpath is not set");
    }
    CubeOSConfig stored = readConfigFile();
    change.accept(stored);
    if (file.getParentFile() != null) {
      // Creates missing folders before the first write; a bare file name has no parent and needs
      // none.
      file.getParentFile().mkdirs();
    }
    // Writes the whole config, so sections stored by other calls are kept as they were read.
    mapper.writeValue(file, stored);
  }

  private File getConfigFile() throws IOException {
    Resource configpath = cubeOSConfiguration.getConfig().getConfigpath();
    // null when configpath is unset, which callers treat as having no file.
    return configpath != null ? configpath.getFile() : null;
  }
}
