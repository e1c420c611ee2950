/*
 * Exposes the /cubeos REST API through which a client runs system actions, reads action history
 * and status, reads and writes OS settings (timezone, SSH, SMB, LAN, wireless LAN), queries
 * hardware health, starts an OS upgrade and downloads logfiles. Each handler delegates to one of
 * the injected services and mostly returns its result as is; where a handler checks, a null result
 * becomes a 500. Each setter calls the config service only when the matching section of the posted
 * CubeOSConfig is present. setNetworkConfig splits one request into separate LAN and wireless
 * calls and merges their statuses into one response.
 */
package cylelor.controller.cubeos;

import cylelor.cubeconfig.hardware.CubeOSHardwareInfoEntity;
import cylelor.cubeconfig.hardware.CubeOSSystemInformation;
import cylelor.logging.LogService;
import cylelor.logging.LogfileType;
import cylelor.logic.service.cubeos.CubeOSActionService;
import cylelor.logic.service.cubeos.CubeOSConfigService;
import cylelor.logic.tools.cubeos.actions.CubeOSAction;
import cylelor.logic.tools.cubeos.actions.CubeOSActionResponse;
import cylelor.logic.tools.cubeos.configs.CubeOSConfig;
import cylelor.logic.tools.cubeos.configs.CubeOSConfigResponse;
import cylelor.logic.tools.cubeos.configs.LANConfig;
import cylelor.logic.tools.cubeos.configs.SSHConfig;
import cylelor.logic.tools.cubeos.configs.WirelessLANConfig;
import cylelor.model.cubeaction.ActionStatusArchive;
import cylelor.model.cubeaction.ActionsArchive;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * Handles CubeOS actions, action status, system configuration, health
 * information, OS upgrades and logfile downloads
 * </p>
 */
@RestController
@RequestMapping("/cubeos")
public class CubeOSController {
	/**
	 * Field-injected collaborators; the controller holds no other state, so requests share only
	 * these services.
	 */
	private @Autowired CubeOSSystemInformation cubeOSHardware;
	private @Autowired CubeOSActionService cubeActionService;
	private @Autowired CubeOSConfigService cubeConfigService;
	private @Autowired LogService logService;

	@RequestMapping(value = "/quickaction", method = RequestMethod.POST)
	public ResponseEntity<?> quickActionRequest(@RequestBody CubeOSAction action) {

		// The quick action's result is returned in the response body, and a null from the service
		// is the only case mapped to 500.
		CubeOSActionResponse response = cubeActionService.quickAction(action);

		return response != null ? ResponseEntity.ok(response)
				: new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
	}

	@RequestMapping(value = "/lengthyaction", method = RequestMethod.POST)
	public ResponseEntity<?> lengthyActionRequest(@RequestBody CubeOSAction action) {

		try {

			// No result body is sent back; only an IOException maps to 500, and other exceptions
			// propagate.
			cubeActionService.lengthyAction(action);

			return new ResponseEntity<>(HttpStatus.OK);

		} catch (IOException e) {

			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@RequestMapping(value = "/getRAIDStatus", method = RequestMethod.GET)
	public ResponseEntity<?> getRAIDStatus() {

		CubeOSActionResponse response = cubeActionService.getRAIDStatus();

		return response != null ? ResponseEntity.ok(response)
				: new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
	}

	/**
	 * Spring prefers this literal path over the /actionstatus/{id} pattern, so "latestRAIDstatus"
	 * is never parsed as a UUID; the same holds for /actionstatus/backup and
	 * /actionstatus/updates.
	 */
	@RequestMapping(value = "/actionstatus/latestRAIDstatus", method = RequestMethod.GET)
	public ActionStatusArchive getLatestRAIDStatus() {
		return cubeActionService.getLatestRAIDStatus();
	}

	@RequestMapping(value = "/action", method = RequestMethod.GET)
	public List<ActionsArchive> getActions() {
		return cubeActionService.getAllActions();
	}

	@RequestMapping(value = "/action/backup", method = RequestMethod.GET)
	public List<ActionsArchive> getActionsBackup() {
		return cubeActionService.getAllBackupActionsFrontend();
	}

	@RequestMapping(value = "/action/updates", method = RequestMethod.GET)
	public List<ActionsArchive> getActionsUpdate() {
		return cubeActionService.getAllUpdateActionsFrontend();
	}

	@RequestMapping(value = "/actionstatus", method = RequestMethod.GET)
	public List<ActionStatusArchive> getActionStatus() {
		return cubeActionService.getAllActionStatus();
	}

	@RequestMapping(value = "/actionstatus/backup", method = RequestMethod.GET)
	public List<ActionStatusArchive> getActionStatusBackup() {
		return cubeActionService.getAllBackupActionStatusFrontend();
	}

	@RequestMapping(value = "/actionstatus/updates", method = RequestMethod.GET)
	public List<ActionStatusArchive> getActionStatusUpdate() {
		return cubeActionService.getAllUpdateActionStatusFrontend();
	}

	@RequestMapping(value = "/actionstatus/{id}", method = RequestMethod.GET)
	public ActionStatusArchive getActionStatus(@PathVariable("id") UUID id) {

		// The id must parse as a UUID; a malformed value fails binding before this method runs.
		return cubeActionService.getActionStatus(id);
	}

	@RequestMapping(value = "/timezone", method = RequestMethod.POST)
	public ResponseEntity<?> setTimezoneConfig(@RequestBody CubeOSConfig config) throws Exception {

		CubeOSConfigResponse response = null;

		// A request without a timezone section skips the service and gets a 500, the same status
		// as a null service result.
		if (config.getTimezoneConfig() != null) {

			response = cubeConfigService.setTimezoneConfig(config);
		}

		return response != null ? ResponseEntity.ok(response)
				: new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
	}

	@RequestMapping(value = "/sshconfig", method = RequestMethod.POST)
	public ResponseEntity<?> setSSHConfig(@RequestBody CubeOSConfig config) throws Exception {

		CubeOSConfigResponse response = null;

		// The SSH section gates the service call in the same way: if it is absent, the response is
		// 500.
		if (config.getSshConfig() != null) {

			response = cubeConfigService.setSSHConfig(config);
		}

		return response != null ? ResponseEntity.ok(response)
				: new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
	}

	@RequestMapping(value = "/smbconfig", method = RequestMethod.POST)
	public ResponseEntity<?> setSMBConfig(@RequestBody CubeOSConfig config) throws Exception {

		CubeOSConfigResponse response = null;

		if (config.getSmbConfig() != null) {

			response = cubeConfigService.setSMBConfig(config);
		}

		return response != null ? ResponseEntity.ok(response)
				: new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
	}

	@RequestMapping(value = "/networkconfig", method = RequestMethod.POST)
	public ResponseEntity<?> setNetworkConfig(@RequestBody CubeOSConfig config) throws Exception {

		// The response object is created up front and filled field by field, so a body with
		// neither network section is answered with 200 and an empty CubeOSConfigResponse.
		CubeOSConfigResponse response = new CubeOSConfigResponse();

		if (config.getLanConfig() != null) {

			// Each section is wrapped in its own CubeOSConfig, so every service call sees only one
			// kind of network configuration. With both sections present, the service runs twice,
			// LAN first and then wireless. Only the LAN status is taken from the first result and
			// only the wireless status from the second.
			CubeOSConfig configLAN = new CubeOSConfig();
			configLAN.setLanConfig(config.getLanConfig());
			response.setlANConfigStatus(cubeConfigService.setNetworkConfig(configLAN).getlANConfigStatus());
		}

		if (config.getWirelessLANConfig() != null) {

			CubeOSConfig configWLAN = new CubeOSConfig();
			configWLAN.setWirelessLANConfig(config.getWirelessLANConfig());
			response.setWirelessLANConfigStatus(cubeConfigService.setNetworkConfig(configWLAN)
					.getWirelessLANConfigStatus());
		}

		return response != null ? ResponseEntity.ok(response)
				: new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
	}

	@RequestMapping(value = "/getconfig", method = RequestMethod.GET)
	public ResponseEntity<?> getConfig() {

		// The current configuration is returned with 200 without a null check, unlike the
		// individual getters below.
		CubeOSConfig config = cubeConfigService.getCurrentConfig();

		return ResponseEntity.ok(config);
	}

	@RequestMapping(value = "/smbconfig", method = RequestMethod.GET)
	public ResponseEntity<?> getSMBConfig() {

		return ResponseEntity.ok(cubeConfigService.getSMBConfig());
	}

	@RequestMapping(value = "/sshconfig", method = RequestMethod.GET)
	public ResponseEntity<?> getSSHConfig() {

		// A null config from the service, meaning it could not be read, is turned into a 500 here
		// and in the LAN, wireless and network getters.
		SSHConfig config = cubeConfigService.getSSHConfig();

		return config != null ? ResponseEntity.ok(config) : new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
	}

	@RequestMapping(value = "/lanconfig", method = RequestMethod.GET)
	public ResponseEntity<?> getLANConfig() {

		LANConfig config = cubeConfigService.getLANConfig();

		return config != null ? ResponseEntity.ok(config) : new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
	}

	@RequestMapping(value = "/wirelesslanconfig", method = RequestMethod.GET)
	public ResponseEntity<?> getWirelessLANConfig() {

		WirelessLANConfig config = cubeConfigService.getWirelessLANConfig();

		return config != null ? ResponseEntity.ok(config) : new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
	}

	@RequestMapping(value = "/networkconfig", method = RequestMethod.GET)
	public ResponseEntity<?> getNetworkConfig() {

		CubeOSConfig config = cubeConfigService.getNetworkConfig();

		return config != null ? ResponseEntity.ok(config) : new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
	}

	@RequestMapping(value = "/timezone", method = RequestMethod.GET)
	public ResponseEntity<?> getTimezoneConfig() {

		return ResponseEntity.ok(cubeConfigService.getTimezoneConfig());
	}

	@RequestMapping(value = "/timezone/timezones", method = RequestMethod.GET)
	public ResponseEntity<?> getTimezoneList() {

		return ResponseEntity.ok(cubeConfigService.getTimezones());
	}

	@RequestMapping(value = "/health", method = RequestMethod.GET)
	public CubeOSHardwareInfoEntity getCubeOS() {
		return cubeOSHardware.getStatus();
	}

	/**
	 * The load is returned as a bare JSON number; exceptions from the hardware query propagate
	 * because the method declares throws Exception.
	 */
	@RequestMapping(value = "/health/load", method = RequestMethod.GET)
	public double getCurrentCPULoad() throws Exception {

		return cubeOSHardware.getCurrentCPULoad();
	}

	@RequestMapping(value = "/health/network", method = RequestMethod.GET)
	public CubeOSHardwareInfoEntity getCubeOSNetwork() {
		return cubeOSHardware.getStatusNetwork();
	}

	@RequestMapping(value = "/isosupgradable", method = RequestMethod.GET)
	public ResponseEntity<?> isOsUpgradable() {
		return ResponseEntity.ok(cubeActionService.isOsUpgradable());
	}

	@RequestMapping(value = "/osupgrade", method = RequestMethod.POST)
	public ResponseEntity<?> upgradeDistro() throws IOException {
		// Answers 200 with an empty string once the service call returns; an IOException from
		// starting the upgrade propagates instead of being mapped to a status.
		cubeActionService.startOsUpgradeProcess();
		return ResponseEntity.ok("");
	}

	/**
	 * Downloads the selected logfile
	 *
	 * @param logfileType Enum: logfile type for identification
	 * @param response    http response
	 */
	@RequestMapping(value = "/logfile/download", method = RequestMethod.GET)
	public void downloadLogfile(@RequestParam("logfileType") LogfileType logfileType, HttpServletResponse response) {

		// The log service writes the file into the servlet response itself, so Spring writes no
		// body of its own for this void method; an unrecognised logfileType value fails enum
		// binding before this method runs.
		logService.downloadLogfile(logfileType, response);
	}
}
