/*
 * Exposes REST endpoints under /cubeosbackup for registering cloud and disk backup repositories,
 * managing backup shares, and listing, checking, running and restoring backups. Most handlers hand
 * the request to CubeOSActionService or CubeOSConfigService and turn the outcome into an HTTP
 * status: where a handler checks, a null result or a caught exception becomes a 500 with no body.
 * Disk repository saving, repository listing and share listing or deletion call the Spring Data
 * repositories directly and skip the action service. The controller keeps no state beyond its
 * injected collaborators.
 */
package cylelor.controller.backup;

import cylelor.logic.service.cubeos.CubeOSActionService;
import cylelor.logic.service.cubeos.CubeOSConfigService;
import cylelor.logic.tools.cubeos.actions.CubeOSActionResponse;
import cylelor.logic.tools.cubeos.actions.KeyCheckFailedException;
import cylelor.logic.tools.cubeos.configs.CubeOSConfig;
import cylelor.logic.tools.cubeos.configs.CubeOSConfigResponse;
import cylelor.model.backupdata.BackupShare;
import cylelor.model.backupdata.CloudBackupRepo;
import cylelor.model.backupdata.DiskRepo;
import cylelor.repository.backupdata.BackupShareRepository;
import cylelor.repository.backupdata.CloudBackupRepoRepository;
import cylelor.repository.backupdata.DiskBackupRepoRepository;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.rest.webmvc.RepositoryRestController;
import org.springframework.hateoas.MediaTypes;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * <p>
 * Handles operations regarding backup functionality
 * </p>
 */
@RepositoryRestController
@RequestMapping(value = "/cubeosbackup", produces = MediaTypes.HAL_JSON_VALUE)
public class CubeosBackupController {

	private Logger logger = LoggerFactory.getLogger(CubeosBackupController.class);

	@Autowired
	CloudBackupRepoRepository cloudBackupRepoRepository;

	@Autowired
	DiskBackupRepoRepository diskBackupRepoRepository;

	@Autowired
	BackupShareRepository backupShareRep;

	@Autowired
	CubeOSActionService cubeOSActionService;

	@Autowired
	CubeOSConfigService cubeOSConfigService;

	/**
	 * Cloud repositories go through the action service, unlike disk repositories, which are only
	 * saved; the request body is bean-validated before this method runs.
	 */
	@RequestMapping(value = "/initcloudrepo", method = RequestMethod.POST)
	public ResponseEntity<CubeOSActionResponse> initCloudRepo(@Valid @RequestBody CloudBackupRepo repo) {

		// A KeyCheckFailedException is logged by its message only, while any other Throwable is
		// logged with its stack trace; both fall through to the 500 below.
		try {

			return ResponseEntity.ok(cubeOSActionService.initCloudRepo(repo));

		} catch (KeyCheckFailedException e) {

			logger.error(e.getMessage());

		} catch (Throwable t) {

			logger.error("Error saving backup repo", t);
		}

		return new ResponseEntity<CubeOSActionResponse>(HttpStatus.INTERNAL_SERVER_ERROR);

	}

	@RequestMapping(value = "/initdiskrepo", method = RequestMethod.POST)
	public ResponseEntity<CubeOSActionResponse> initDiskRepo(@Valid @RequestBody DiskRepo repo) {

		// The disk repository is persisted directly, with no action-service call, and the handler
		// answers 200 with an empty body unless save throws.
		diskBackupRepoRepository.save(repo);

		return new ResponseEntity<>(HttpStatus.OK);

	}

	@RequestMapping(value = "/repo/{repoId}", method = RequestMethod.DELETE)
	public ResponseEntity<CubeOSActionResponse> deleteRepo(@PathVariable("repoId") UUID repoId) {

		// Answers 200 whenever the service call returns without throwing; the response does not
		// say whether a repository with that id existed.
		cubeOSActionService.deleteBackupRepo(repoId);

		return new ResponseEntity<>(HttpStatus.OK);

	}

	@RequestMapping(value = "/diskrepos", method = RequestMethod.GET)
	public ResponseEntity<List<DiskRepo>> getDiskRepos() {

		return ResponseEntity.ok(diskBackupRepoRepository.findAll());

	}

	@RequestMapping(value = "/cloudrepos", method = RequestMethod.GET)
	public ResponseEntity<List<CloudBackupRepo>> getCloudRepos() {

		return ResponseEntity.ok(cloudBackupRepoRepository.findAll());

	}

	@RequestMapping(value = "/backupshares", method = RequestMethod.GET)
	public ResponseEntity<?> getBackupShares() {

		List<BackupShare> shares = backupShareRep.findAll();

		return new ResponseEntity<List<BackupShare>>(shares, HttpStatus.OK);
	}

	@RequestMapping(value = "/backupshare/{id}", method = RequestMethod.DELETE)
	public ResponseEntity<?> deleteBackupShare(@PathVariable("id") UUID id) {

		// Share deletion touches only the repository, whereas share creation below goes through
		// the action service.
		backupShareRep.deleteById(id);

		return new ResponseEntity<>(HttpStatus.OK);
	}

	@RequestMapping(value = "/backupshare", method = RequestMethod.POST)
	public ResponseEntity<?> setBackupShare(@RequestBody BackupShare share) {

		try {

			cubeOSActionService.initBackupShare(share);

			return new ResponseEntity<>(HttpStatus.OK);

		} catch (KeyCheckFailedException e) {

			logger.error(e.getMessage());

		} catch (Throwable t) {

			logger.error("Error saving backup share", t);
		}

		return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
	}

	@RequestMapping(value = "/checkbackupshares/{shareId}", method = RequestMethod.GET)
	public ResponseEntity<?> checkBackupShare(@PathVariable UUID shareId) {

		CubeOSActionResponse response = cubeOSActionService.checkBackupShare(shareId);

		// The service signals failure with null, which is the only case mapped to 500; exceptions
		// are not caught here.
		return response != null ? ResponseEntity.ok(response)
				: new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);

	}

	/**
	 * Both paths map to this method; on the bare path the id is null and that null is passed to
	 * the service unchanged.
	 */
	@RequestMapping(value = { "/getbackuplist", "/getbackuplist/{id}" }, method = RequestMethod.GET)
	public ResponseEntity<?> getBackupList(@PathVariable(required = false) UUID id) {

		CubeOSActionResponse backupList = cubeOSActionService.getBackupList(id);

		return backupList != null ? ResponseEntity.ok(backupList)
				: new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
	}

	/**
	 * The two mapped paths supply either both ids or neither, so the service receives two UUIDs or
	 * two nulls, never one of each.
	 */
	@RequestMapping(value = { "/checkbackup", "/checkbackup/{storageId}/{backupId}" }, method = RequestMethod.POST)
	public ResponseEntity<?> checkBackup(@PathVariable(required = false) UUID storageId, @PathVariable(required = false) UUID backupId) {

		CubeOSActionResponse resp = cubeOSActionService.checkBackup(storageId, backupId);

		return resp != null ? ResponseEntity.ok(resp) : new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
	}

	@RequestMapping(value = { "/backup", "/backup/{id}" }, method = RequestMethod.POST)
	public ResponseEntity<?> backup(@PathVariable(required = false) UUID id) {

		try {

			// Only an IOException is turned into a 500; any other exception propagates to Spring's
			// default error handling.
			cubeOSActionService.backup(id);

			return new ResponseEntity<>(HttpStatus.OK);

		} catch (IOException e) {

			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}

	}

	@RequestMapping(value = { "/restore", "/restore/{storageId}/{backupId}" }, method = RequestMethod.POST)
	public ResponseEntity<?> restore(@PathVariable(required = false) UUID storageId, @PathVariable(required = false) UUID backupId) {

		try {

			cubeOSActionService.restore(storageId, backupId);

			return new ResponseEntity<>(HttpStatus.OK);

		} catch (IOException e) {

			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}

	}

	@RequestMapping(value = "/getbackupmedia", method = RequestMethod.GET)
	public ResponseEntity<?> getBackupMedia() {

		CubeOSActionResponse response = cubeOSActionService.getBackupMedia();

		return response != null ? ResponseEntity.ok(response) : new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
	}

	/**
	 * A body without a backupConfig section never reaches the service and gets the same 500 as a
	 * null service result; exceptions from the service propagate because the method declares
	 * throws Exception.
	 */
	@RequestMapping(value = "/backupconfig", method = RequestMethod.POST)
	public ResponseEntity<?> setBackupConfig(@RequestBody CubeOSConfig config) throws Exception {

		CubeOSConfigResponse response = null;

		if (config.getBackupConfig() != null) {

			response = cubeOSConfigService.setBackupConfig(config);
		}

		return response != null ? ResponseEntity.ok(response)
				: new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
	}

	@RequestMapping(value = "/backupconfig", method = RequestMethod.GET)
	public ResponseEntity<?> getBackupConfig() {

		// There is no null check here, so whatever the service returns, including null, is sent
		// with status 200.
		return ResponseEntity.ok(cubeOSConfigService.getBackupConfig());
	}

}
