/*
 * Builds CubeOSAction requests for backup, RAID, key check, OS upgrade and update tasks and sends
 * them through CubeOSRequestHandler. Quick requests return their CubeOSActionResponse, and lengthy
 * ones return nothing. Backup-related calls first resolve a storage id against the share, cloud
 * and disk repositories to fill BackupRelatedActionParams. A share or cloud repo is stored only
 * after a key check succeeds, with its secrets encrypted under the public key that
 * findTopByOrderByDate returns. The service also reads archived actions and statuses newest first,
 * filters them for the frontend, deletes week-old actions and triggers an update on a schedule.
 */
package cylelor.logic.service.cubeos;

import cylelor.logic.tools.cubeos.CubeOSRequestHandler;
import cylelor.logic.tools.cubeos.CubeOSRequestType;
import cylelor.logic.tools.cubeos.actions.BackupRelatedActionParams;
import cylelor.logic.tools.cubeos.actions.BackupType;
import cylelor.logic.tools.cubeos.actions.CheckBackupSharesStatus;
import cylelor.logic.tools.cubeos.actions.CheckOSUpgradeAvailability;
import cylelor.logic.tools.cubeos.actions.CloudBackupData;
import cylelor.logic.tools.cubeos.actions.CubeOSAction;
import cylelor.logic.tools.cubeos.actions.CubeOSActionNames;
import cylelor.logic.tools.cubeos.actions.CubeOSActionResponse;
import cylelor.logic.tools.cubeos.actions.CubeOSActionStatus;
import cylelor.logic.tools.cubeos.actions.DiskBackupData;
import cylelor.logic.tools.cubeos.actions.GetBackupMedia;
import cylelor.logic.tools.cubeos.actions.GetRAIDStatus;
import cylelor.logic.tools.cubeos.actions.InitCloudBackupRepo;
import cylelor.logic.tools.cubeos.actions.KeyCheck;
import cylelor.logic.tools.cubeos.actions.KeyCheckFailedException;
import cylelor.logic.tools.cubeos.actions.NetBackupData;
import cylelor.logic.tools.cubeos.actions.StartOsUpgrader;
import cylelor.logic.tools.cubeos.actions.Update;
import cylelor.model.backupdata.BackupShare;
import cylelor.model.backupdata.CloudBackupRepo;
import cylelor.model.backupdata.DiskRepo;
import cylelor.model.backupdata.PublicKey;
import cylelor.model.cubeaction.ActionStatusArchive;
import cylelor.model.cubeaction.ActionsArchive;
import cylelor.repository.backupdata.BackupShareRepository;
import cylelor.repository.backupdata.CloudBackupRepoRepository;
import cylelor.repository.backupdata.DiskBackupRepoRepository;
import cylelor.repository.backupdata.PublicKeyRepository;
import cylelor.repository.cubeaction.ActionStatusArchiveRepository;
import cylelor.repository.cubeaction.ActionsArchiveRepository;
import cylelor.utils.pwdencryption.PwdEncryption;

import java.io.IOException;
import java.net.ConnectException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class CubeOSActionService {

  private final Logger logger = LoggerFactory.getLogger(CubeOSActionService.class);

  @Autowired
  private CubeOSRequestHandler requestHandler;

  @Autowired
  private BackupShareRepository backupShareRep;

  @Autowired
  private CloudBackupRepoRepository cloudBackupRepoRepository;

  @Autowired
  private DiskBackupRepoRepository diskBackupRepoRepository;

  @Autowired
  PublicKeyRepository pubKeyRep;

  @Autowired
  private ActionsArchiveRepository actionsArchiveRep;

  @Autowired
  private ActionStatusArchiveRepository actionStatusArchiveRep;

  private boolean updateRunning = false;

  public boolean isUpdateRunning() {
    return updateRunning;
  }

  /*
   * lengthyAction: sends the action to the CubeOS socket server as a long-running request, connection errors are only logged
   */
  public void lengthyAction(CubeOSAction action) throws IOException {
    // A caller-supplied id is kept, and only a missing id gets a fresh random UUID.
    if (action.getId() == null) {
      action.setId(UUID.randomUUID());
    }
    // The timestamp and type are always overwritten, so values set by the caller are replaced.
    action.setGenerated(Calendar.getInstance());
    action.setType(CubeOSRequestType.action);
    // ConnectException is caught before its superclass IOException; in both cases the method
    // returns normally, so a caller cannot tell from it that nothing was sent.
    try {
      requestHandler.startLengthyRequest(action);
    } catch (ConnectException e) {
      logger.error("Cubeos socket server not reachable.", e);
    } catch (IOException e) {
      logger.error("Error occurred while setting up client socket.", e);
    }
  }

  /*
   * quickAction: sends the action to the CubeOS socket server and returns its CubeOSActionResponse, or null if the server could not be reached
   */
  public CubeOSActionResponse quickAction(CubeOSAction action) {
    if (action.getId() == null) {
      action.setId(UUID.randomUUID());
    }
    action.setGenerated(Calendar.getInstance());
    action.setType(CubeOSRequestType.action);
    CubeOSActionResponse response = null;

    try {
      // The cast relies on the handler returning a CubeOSActionResponse for action-type requests.
      response = (CubeOSActionResponse) requestHandler.startQuickRequest(action);
    } catch (ConnectException e) {
      logger.error("Cubeos socket server not reachable.", e);
    } catch (IOException e) {
      logger.error("Error occurred while setting up client socket.", e);
    }
    // Stays null when either exception was caught, which is why callers such as initBackupShare
    // test for null.
    return response;
  }

  /**
   * The action has no id or timestamp yet; quickAction and lengthyAction fill those in.
   */
  public CubeOSAction buildCubeOSAction() {
    CubeOSAction action = new CubeOSAction();
    action.setType(CubeOSRequestType.action);
    return action;
  }

 
  public CubeOSActionResponse getBackupMedia() {
    CubeOSAction action = buildCubeOSAction();
    action.setGetBackupMedia(new GetBackupMedia());
    return quickAction(action);
  }



  /**
   * Throws before touching the share if the server is unreachable (null response) or reports any
   * key check status other than KEYCHECK_ALRIGHT; otherwise the password is encrypted and the
   * share saved.
   */
  public void initBackupShare(BackupShare share) throws KeyCheckFailedException {
    CubeOSActionResponse keyCheckResponse = keyCheck();
    if (keyCheckResponse == null
        || !keyCheckResponse.getActionStatus().getStatus().equals(CubeOSActionStatus.KEYCHECK_ALRIGHT)) {
      throw new KeyCheckFailedException();
    }

    PublicKey pubKey = pubKeyRep.findTopByOrderByDate();
    PwdEncryption pwdEnc = new PwdEncryption(pubKey.getKey());
    // The encrypted password replaces the clear one on the same object, so the caller's share also
    // holds the encrypted value afterwards.
    share.setPwd(pwdEnc.encryptPwd(share.getPwd()));
    backupShareRep.save(share);

  }

  /**
   * An id with no stored share gets a locally built CHECK_BACKUP_SHARE_OK response without any
   * server call; otherwise the share is sent as CHECK_BACKUP_SHARES params.
   */
  public CubeOSActionResponse checkBackupShare(UUID shareId) {
    Optional<BackupShare> share = backupShareRep.findById(shareId);
    if (share.isEmpty()) {
      CubeOSActionResponse response = new CubeOSActionResponse();
      CheckBackupSharesStatus checkBackupSharesStatus = new CheckBackupSharesStatus();
      checkBackupSharesStatus.setStatus(CubeOSActionStatus.CHECK_BACKUP_SHARE_OK);
      response.setCheckBackupSharesStatus(checkBackupSharesStatus);
      return response;
    }

    BackupRelatedActionParams params = buildBackupRelatedActionParams(share.get().getId(), null);
    params.setActionName(CubeOSActionNames.CHECK_BACKUP_SHARES);
    CubeOSAction action = buildCubeOSAction();
    action.setCheckBackupShare(params);

    return quickAction(action);

  }

  /**
   * Same key-check precondition as initBackupShare. The clear password and secret key are sent to
   * the server; only when it reports INITCLOUDBACKUPREPO_DONE are both encrypted and the repo
   * saved. The response is returned either way.
   */
  public CubeOSActionResponse initCloudRepo(CloudBackupRepo repo) throws KeyCheckFailedException {

    CubeOSActionResponse keyCheckResponse = keyCheck();
    if (keyCheckResponse == null
        || !keyCheckResponse.getActionStatus().getStatus().equals(CubeOSActionStatus.KEYCHECK_ALRIGHT)) {
      throw new KeyCheckFailedException();
    }

    InitCloudBackupRepo initCloudBackupRepo = new InitCloudBackupRepo();
    initCloudBackupRepo.setUrl(repo.getUrl());
    initCloudBackupRepo.setKeyId(repo.getKeyId());
    initCloudBackupRepo.setAccessKey(repo.getSecretAccessKey());
    initCloudBackupRepo.setPassword(repo.getPwd());

    // Built directly rather than through buildCubeOSAction, but quickAction sets the type
    // regardless.
    CubeOSAction action = new CubeOSAction();

    action.setInitCloudBackupRepo(initCloudBackupRepo);

    CubeOSActionResponse response = quickAction(action);

    if (response.getActionStatus().getStatus() == CubeOSActionStatus.INITCLOUDBACKUPREPO_DONE) {
      PublicKey pubKey = pubKeyRep.findTopByOrderByDate();
      PwdEncryption pwdEnc = new PwdEncryption(pubKey.getKey());
      repo.setPwd(pwdEnc.encryptPwd(repo.getPwd()));
      repo.setSecretAccessKey(pwdEnc.encryptPwd(repo.getSecretAccessKey()));
      cloudBackupRepoRepository.save(repo);

    }


    return response;
  }




  /**
   * The id is looked up in disk repos, shares and cloud repos in turn and deleted from each store
   * that holds it; an unknown id changes nothing.
   */
  public void deleteBackupRepo(UUID repoId) {

    if (diskBackupRepoRepository.findById(repoId).isPresent()) {
      diskBackupRepoRepository.deleteById(repoId);
    }

    if (backupShareRep.findById(repoId).isPresent()) {
      backupShareRep.deleteById(repoId);
    }

    if (cloudBackupRepoRepository.findById(repoId).isPresent()) {
      cloudBackupRepoRepository.deleteById(repoId);
    }

  }

  /**
   * initBackupShare and initCloudRepo require this response's status to be KEYCHECK_ALRIGHT before
   * they store anything.
   */
  public CubeOSActionResponse keyCheck() {
    logger.debug("Check keys for network backup");
    KeyCheck keyCheck = new KeyCheck();
    CubeOSAction action = buildCubeOSAction();
    action.setKeyCheck(keyCheck);
    return quickAction(action);

  }

  public CubeOSActionResponse getRAIDStatus() {
    CubeOSAction action = buildCubeOSAction();
    action.setGetRAIDStatus(new GetRAIDStatus());
    return quickAction(action);
  }

  /**
   * Resolves storageId by trying backup shares, then cloud repos, then disk repos; the first match
   * decides the BackupType. A null or unknown id leaves type and data unset.
   */
  private BackupRelatedActionParams buildBackupRelatedActionParams(UUID storageId, UUID backupId) {
    BackupRelatedActionParams params = new BackupRelatedActionParams();

    if (storageId != null) {

      Optional<BackupShare> share = backupShareRep.findById(storageId);
      if (share.isPresent()) {
        params.setData(NetBackupData.setFromBackupShare(share.get()));
        params.setBackupId(backupId);
        params.setType(BackupType.NETWORK);
        return params;
      }

      Optional<CloudBackupRepo> repo = cloudBackupRepoRepository.findById(storageId);
      if (repo.isPresent()) {
        params.setData(CloudBackupData.setFromBackupRepo(repo.get()));
        params.setBackupId(backupId);
        params.setType(BackupType.CLOUD);
        return params;
      }

      Optional<DiskRepo> diskRepo = diskBackupRepoRepository.findById(storageId);
      if (diskRepo.isPresent()) {
        params.setData(DiskBackupData.setFromDiskRepo(diskRepo.get()));
        params.setBackupId(backupId);
        params.setType(BackupType.DISK);
        return params;
      }

    }
    // Reached for a null or unknown id; callers still add an action name and send these params.
    return params;
  }


  /**
   * Lists the backups held at the storage resolved from storageId.
   */
  public CubeOSActionResponse getBackupList(UUID storageId) {
    CubeOSAction action = buildCubeOSAction();
    BackupRelatedActionParams params = buildBackupRelatedActionParams(storageId, null);
    params.setActionName(CubeOSActionNames.GET_BACKUP_LIST);
    action.setGetBackupList(params);
    return quickAction(action);
  }

  public CubeOSActionResponse checkBackup(UUID storageId, UUID backupId) {
    CubeOSAction action = buildCubeOSAction();
    BackupRelatedActionParams params = buildBackupRelatedActionParams(storageId, backupId);
    params.setActionName(CubeOSActionNames.CHECK_BACKUP);
    // backupId is set again here so that it is present even when storageId resolved to nothing and
    // the builder returned early.
    params.setBackupId(backupId);
    action.setCheckBackup(params);
    return quickAction(action);
  }



  /**
   * Restore, like backup, goes out as a lengthy request, so no response comes back to the caller.
   */
  public void restore(UUID storageId, UUID backupId) throws IOException {
    CubeOSAction action = buildCubeOSAction();
    BackupRelatedActionParams params = buildBackupRelatedActionParams(storageId, backupId);
    params.setActionName(CubeOSActionNames.RESTORE);
    // Set again for the same reason as in checkBackup: an unresolved storageId leaves it unset in
    // the builder.
    params.setBackupId(backupId);

    action.setRestore(params);
    lengthyAction(action);
  }

  public void backup(UUID storageId) throws IOException {
    CubeOSAction action = buildCubeOSAction();
    BackupRelatedActionParams params = buildBackupRelatedActionParams(storageId, null);
    params.setActionName(CubeOSActionNames.BACKUP);
    action.setBackup(params);
    lengthyAction(action);
  }

  public CubeOSActionResponse isOsUpgradable() {
    CheckOSUpgradeAvailability osUpgrade = new CheckOSUpgradeAvailability();
    CubeOSAction action = buildCubeOSAction();
    action.setCheckOsUpgradeAvailability(osUpgrade);

    return quickAction(action);
  }

  public void startOsUpgradeProcess() throws IOException {
    StartOsUpgrader startOsUpgrader = new StartOsUpgrader();
    CubeOSAction action = buildCubeOSAction();
    action.setStartOsUpgrader(startOsUpgrader);

    lengthyAction(action);
  }


  /**
   * Sorts newest first by negating compareTo on generated; for example, Tuesday against Monday
   * compares positive, is negated, and Tuesday moves ahead. Pairs with a null element or null
   * timestamp count as equal. A failure is logged, and then null or the unsorted list is returned.
   */
  public List<ActionsArchive> getAllActions() {
    logger.debug("get all actions");
    List<ActionsArchive> archived = null;

    try {
      archived = actionsArchiveRep.findAll();
      Collections.sort(archived, (o1, o2) -> {
        if (o1 == null || o1.getGenerated() == null || o2 == null || o2.getGenerated() == null) {
          return 0; /* Equal */
        }
        return -1 * o1.getGenerated().compareTo(o2.getGenerated());
      });
    } catch (Throwable t) {
      logger.error("Error", t);
    }
    logger.debug("return all action list");
    return archived;

  }

  public List<ActionsArchive> getAllBackupActionsFrontend() {
    List<ActionsArchive> archived = new ArrayList<>();
    for (ActionsArchive action : getAllActions()) {
      // valueOf throws IllegalArgumentException for a name with no matching constant, which ends
      // the whole call; getAllRAIDStatus instead catches it.
      if (CubeOSActionNames.valueOf(action.getName()).isBackupTypeFrontend()) {
        archived.add(action);
      }
    }
    return archived;
  }

  public List<ActionsArchive> getAllUpdateActionsFrontend() {
    List<ActionsArchive> archived = new ArrayList<>();
    for (ActionsArchive action : getAllActions()) {
      if (CubeOSActionNames.valueOf(action.getName()).isUpdateTypeFrontend()) {
        archived.add(action);
      }
    }
    return archived;
  }



  /*
   * getAllActionStatus: returns the list of all received status-elements, newest first
   */
  public List<ActionStatusArchive> getAllActionStatus() {
    logger.debug("get all action status");
    List<ActionStatusArchive> list = null;

    try {
      list = actionStatusArchiveRep.findAll();
      Collections.sort(list, (o1, o2) -> {
        if (o1 == null || o1.getGenerated() == null || o2 == null || o2.getGenerated() == null) {
          return 0; /* Equal */
        }
        return -1 * o1.getGenerated().compareTo(o2.getGenerated());
      });
    } catch (Throwable t) {
      logger.error("Error", t);
    }
    logger.debug("Returning action status");

    return list;

  }

  public List<ActionStatusArchive> getAllBackupActionStatusFrontend() {

    List<ActionStatusArchive> list = new ArrayList<>();
    for (ActionStatusArchive actionStatus : getAllActionStatus()) {
      // Same valueOf behaviour as the action filters: an unknown status name aborts the whole
      // list.
      if (CubeOSActionStatus.valueOf(actionStatus.getStatus()).isBackupTypeFrontend()) {
        list.add(actionStatus);
      }
    }
    return list;
  }

  public List<ActionStatusArchive> getAllUpdateActionStatusFrontend() {

    List<ActionStatusArchive> list = new ArrayList<>();
    for (ActionStatusArchive actionStatus : getAllActionStatus()) {
      if (CubeOSActionStatus.valueOf(actionStatus.getStatus()).isUpdateTypeFrontend()) {
        list.add(actionStatus);
      }
    }
    return list;
  }

  /*
   * getActionStatus: returns the last archived status for the given action, or null if there is none
   */
  public ActionStatusArchive getActionStatus(UUID actionID) {
    // actionID must be non-null, since toString is called on it for the log message.
    logger.debug(String.format("get action status for ID %s", actionID.toString()));
    ArrayList<ActionStatusArchive> list = actionStatusArchiveRep.findByActionOrderByGenerated(actionID);
    int size = list.size();
    // The repository orders by generated ascending, so the last element is the newest.
    return list.isEmpty() ? null : list.get(size - 1);
  }

  /**
   * Values are milliseconds: the first run is one hour (3,600,000) after startup, then every 24
   * hours (86,400,000).
   */
  @Scheduled(fixedRate = 1000 * 60 * 60 * 24, initialDelay = 1000 * 60 * 60)
  void scheduledCleanUp() {
    logger.info("Starting cleanup of action-requests");
    List<ActionsArchive> archived = getAllActions();
    ZonedDateTime now = ZonedDateTime.now();

    // Only action records are deleted here; archived statuses are left as they are.
    for (ActionsArchive action : archived) {

      // Converted to the current zone and compared with now minus 7 days; a run at noon on day 10
      // deletes actions generated before noon on day 3.
      ZonedDateTime zdt = ZonedDateTime.ofInstant(action.getGenerated().toInstant(), now.getZone());
      if (zdt.isBefore(now.minusDays(7))) {
        actionsArchiveRep.delete(action);
      }

    }
  }

  /**
   * Spring cron fields are second, minute, hour, day, month and weekday, so this fires at 01:00:00
   * every Sunday.
   */
  @Scheduled(cron = "0 0 1 ? * SUN")
  public void autoUpdate() {
    logger.info("Trying to auto update...");
   
    CubeOSAction updateAction = null;
    try {
      updateAction = buildCubeOSAction();
      updateAction.setUpdate(new Update());
      // lengthyAction catches connection errors itself, so this catch sees only what escapes it.
      lengthyAction(updateAction);
    } catch (IOException e) {
      logger.error("Auto update failed.");
    }
  }

  public ActionStatusArchive getLatestRAIDStatus() {
    // getAllActionStatus sorts newest first, so index 0 is the latest RAID status; null when there
    // is none.
    return getAllRAIDStatus().size() != 0 ? getAllRAIDStatus().get(0) : null;
  }

  /**
   * Keeps statuses named GET_RAIDSTATUS_FAILED, NORAID or OK; a name with no enum constant is
   * skipped instead of failing the call.
   */
  private List<ActionStatusArchive> getAllRAIDStatus() {
    logger.debug("requested raid status");
    List<ActionStatusArchive> list = new ArrayList<>();
    CubeOSActionStatus status = null;
    for (ActionStatusArchive actionStatus : getAllActionStatus()) {
      try {
        status = CubeOSActionStatus.valueOf(actionStatus.getStatus());
      } catch (IllegalArgumentException e) {
        status = null;
      }

      if (status == null) {
        continue;
      }
      switch (status) {
        case GET_RAIDSTATUS_FAILED:
        case GET_RAIDSTATUS_NORAID:
        case GET_RAIDSTATUS_OK:
          list.add(actionStatus);
          break;
        default:
      }
    }
    logger.debug("returning list");

    return list;
  }
}
