/*
 * Serves one connection of the CubeOS simulator on its own thread. It reads a length-framed JSON
 * request, answers with a mock action or config response in the same framing, and closes the
 * socket. On the action path it also writes mock action statuses to the archive repositories, and
 * on a key check it saves the public key of an RSA pair held in a static field shared by all
 * handlers. Config requests only build mock status objects and touch no repository.
 */
package cylelor.cubeos_simulator;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import cylelor.logic.tools.cubeos.CubeOSRequestType;
import cylelor.logic.tools.cubeos.actions.ActionStatus;
import cylelor.logic.tools.cubeos.actions.CheckBackupSharesStatus;
import cylelor.logic.tools.cubeos.actions.CubeOSActionNames;
import cylelor.logic.tools.cubeos.actions.CubeOSActionResponse;
import cylelor.logic.tools.cubeos.actions.GetBackupListStatus;
import cylelor.logic.tools.cubeos.actions.GetBackupMediaStatus;
import cylelor.logic.tools.cubeos.actions.GetRAIDStatusStatus;
import cylelor.logic.tools.cubeos.configs.BackupConfigStatus;
import cylelor.logic.tools.cubeos.configs.CubeOSConfigNames;
import cylelor.logic.tools.cubeos.configs.CubeOSConfigResponse;
import cylelor.logic.tools.cubeos.configs.LANConfigStatus;
import cylelor.logic.tools.cubeos.configs.SMBConfigStatus;
import cylelor.logic.tools.cubeos.configs.SSHConfigStatus;
import cylelor.logic.tools.cubeos.configs.TimezoneConfigStatus;
import cylelor.logic.tools.cubeos.configs.WirelessLANConfigStatus;
import cylelor.model.backupdata.PublicKey;
import cylelor.model.cubeaction.ActionStatusArchive;
import cylelor.model.cubeaction.ActionsArchive;
import cylelor.repository.backupdata.PublicKeyRepository;
import cylelor.repository.cubeaction.ActionStatusArchiveRepository;
import cylelor.repository.cubeaction.ActionsArchiveRepository;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.util.Base64;
import java.util.Date;
import java.util.Optional;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each instance handles one request: the constructor opens buffered streams on the socket, and
 * run, started through start(), does all reading and writing.
 */
public class RequestHandler extends Thread {

    private static Logger logger = LoggerFactory.getLogger(CubeosServer.class);
    /**
     * Both the request and the reply use four ASCII digits as a header; "0042" means 42 payload
     * bytes follow.
     */
    private static int HEADER_LENGTH = 4;

    private Socket clientSocket;
    private BufferedInputStream in;
    private BufferedOutputStream out;
    private ActionStatusArchiveRepository actionStatusArchiveRep;
    private ActionsArchiveRepository actionArchiveRep;
    private PublicKeyRepository publicKeyRep;

    /** The device's RSA key pair, made once; its public key encrypts the backup passwords. */
    private static KeyPair keyPair;

    /**
     * getInputStream and getOutputStream can throw IOException, which reaches the caller before
     * any thread starts.
     */
    public RequestHandler(Socket client, ActionStatusArchiveRepository actionStatusArchiveRep,
            ActionsArchiveRepository actionArchiveRep, PublicKeyRepository publicKeyRep) throws IOException {
        this.clientSocket = client;
        this.in = new BufferedInputStream(client.getInputStream());
        this.out = new BufferedOutputStream(client.getOutputStream());
        this.actionStatusArchiveRep = actionStatusArchiveRep;
        this.actionArchiveRep = actionArchiveRep;
        this.publicKeyRep = publicKeyRep;
    }

    @Override
    public void run() {
        try {

            // Messages are prefixed with a zero-padded decimal length header
            byte[] header = new byte[HEADER_LENGTH];
            in.read(header);
            // For example, header bytes "0123" parse to a payload length of 123.
            int requestLength = Integer.parseInt(new String(header, "utf-8"));

            // The payload buffer is sized exactly from the header, so the payload holds nothing
            // beyond the one JSON document.
            byte[] requestPayload = new byte[requestLength];
            in.read(requestPayload);

            ObjectMapper om = new ObjectMapper();

            JsonNode dto = om.readTree(requestPayload);

            // toString on a text node returns it in JSON quotes; those quotes become spaces and
            // trim removes them, so "action" in quotes becomes action.
            String requestType = dto.get("type").toString().replace('"', ' ').trim();
            UUID id = UUID.fromString(dto.get("id").toString().replace('"', ' ').trim());
            String jsonResponse = null;
            // Only the exact type action takes the action path; any other type is answered as a
            // config request.
            if (requestType.equals("action")) {
                String actionName = dto.get("actionName").toString().replace('"', ' ').trim();
                CubeOSActionResponse actionResponse = generateMockActionResponse(actionName, id);
                jsonResponse = om.writeValueAsString(actionResponse);
            } else {
                // A config request must carry configName, just as an action request must carry
                // actionName.
                String configName = dto.get("configName").toString().replace('"', ' ').trim();
                CubeOSConfigResponse configResponse = generateMockConfigResponse(configName, id);
                jsonResponse = om.writeValueAsString(configResponse);
            }

            // The JSON reply is framed with the same four-digit length header as the request.
            byte[] byteResponse = putHeader(jsonResponse);

            out.write(byteResponse);
            // Closing the socket in finally does not flush the buffered stream, so without this
            // flush the reply could stay unsent.
            out.flush();
        } catch (IOException e) {
            // Jackson parse failures are IOExceptions and end up here together with read and write
            // errors; no reply is sent, and the socket still closes.
            logger.error(String.format("Request is invalid JSON."), e);
        } finally {
            try {
                // One request per connection: the socket always closes after the reply or the
                // failure.
                clientSocket.close();
            } catch (IOException e) {
                logger.error("Could not close client socket.", e);
            }
        }
    }

    /**
     * Builds a mock reply for an action and records side effects in the repositories.
     */
    protected CubeOSActionResponse generateMockActionResponse(String actionName, UUID id) {

        // An unknown name is answered with id and type only, so the caller does not wait in vain.
        CubeOSActionNames action = Optional.ofNullable(CubeOSActionNames.findByName(actionName)).orElse(CubeOSActionNames.unknown);

		CubeOSActionResponse response = new CubeOSActionResponse();
		response.setId(id);
		response.setType(CubeOSRequestType.action);

        switch (action) {

            // All of these actions share the generic ActionStatus, filled in according to which
            // action it is.
            case BACKUP:
            case NETWORK_BACKUP:
            case RESTART:
            case SHUTDOWN:
            case CHECK_BACKUP:
            case PREPARE_BACKUP_MEDIA:
            case CHECK_FOR_UPDATE:
            case UPDATE:
            case CHANGE_PASSWORD:
            case RESTORE:
            case KEY_CHECK:
            case INIT_CLOUD_BACKUP_REPO:
            case CHECK_OS_UPGRADE_AVAILABILITY:
            case START_OS_UPGRADER:
                ActionStatus actionStatus = new ActionStatus();
                actionStatus.generateMockResponse(action);
                response.setActionStatus(actionStatus);

                // The status is archived only when an action with this id is already archived, so
                // it can be linked to that action.
                Optional<ActionsArchive> archivedAction = actionArchiveRep.findByActionID(id);
                if (archivedAction.isPresent()) {
                    ActionStatusArchive archivedActionStatus = new ActionStatusArchive();
                    archivedActionStatus.setActionsArchive(archivedAction.get());
                    archivedActionStatus.setCount(actionStatus.getCount());
                    archivedActionStatus.setSize(actionStatus.getSize());
                    archivedActionStatus.setStatus(actionStatus.getStatus().name());
                    // The status is stamped with the time of this reply.
                    archivedActionStatus.setGenerated(new Timestamp(new Date().getTime()));
                    actionStatusArchiveRep.save(archivedActionStatus);
                }
                // The device answers a key check with its public key stored, as the password encryption needs it.
                if (action == CubeOSActionNames.KEY_CHECK) {
                    // Stores the public key only when no key is stored yet; see storePublicKey.
                    storePublicKey();
                }
                break;
            // Each of the following cases fills only its own status field and writes nothing to a
            // repository.
            case GET_BACKUPMEDIA:
                GetBackupMediaStatus getBackupMediaStatus = new GetBackupMediaStatus();
                getBackupMediaStatus.generateMockResponse();
                response.setGetBackupMediaStatus(getBackupMediaStatus);
                break;
            case GET_BACKUP_LIST:
                GetBackupListStatus getBackupListStatus = new GetBackupListStatus();
                getBackupListStatus.generateMockResponse();
                response.setGetBackupListStatus(getBackupListStatus);
                break;
            case CHECK_BACKUP_SHARES:
                CheckBackupSharesStatus checkBackupSharesStatus = new CheckBackupSharesStatus();
                checkBackupSharesStatus.generateMockResponse();
                response.setCheckBackupSharesStatus(checkBackupSharesStatus);
                break;
            case GET_RAID_STATUS:
                GetRAIDStatusStatus getRAIDStatusStatus = new GetRAIDStatusStatus();
                getRAIDStatusStatus.generateMockResponse();
                response.setGetRAIDStatusStatus(getRAIDStatusStatus);

                // Each RAID status is archived, with its action where one is archived under this id.
                ActionStatusArchive raidStatus = new ActionStatusArchive();
                // Unlike the generic case, the RAID status is saved even when no action matches
                // this id, in which case it has no link.
                actionArchiveRep.findByActionID(id).ifPresent(raidStatus::setActionsArchive);
                raidStatus.setStatus(getRAIDStatusStatus.getStatus().name());
                raidStatus.setGenerated(new Timestamp(new Date().getTime()));
                actionStatusArchiveRep.save(raidStatus);
                break;
            // Unknown actions reach this default, and the reply keeps only its id and type.
            default:
                break;
        }

        return response;
    }

    /**
     * Stores the public key of the device's key pair (Base64 X.509, dated today) when no key is
     * stored; the pair is made on first use.
     */
    private void storePublicKey() {
        // Handlers run on separate threads, so the check, the key generation and the save are
        // serialized to stop two key checks from both saving a key or making two pairs.
        synchronized (RequestHandler.class) {
            // When any key is already stored, nothing is generated or saved.
            if (publicKeyRep.findTopByOrderByDate() != null) {
                return;
            }
            // The pair is made lazily once and then kept in the static field for all later
            // handlers.
            if (keyPair == null) {
                try {
                    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                    generator.initialize(2048);
                    keyPair = generator.generateKeyPair();
                } catch (NoSuchAlgorithmException e) {
                    // Java SE requires every platform to support RSA key generation, so this
                    // branch is not expected to run.
                    throw new IllegalStateException(e);
                }
            }
            PublicKey publicKey = new PublicKey();
            publicKey.setKey(Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
            // The stored date is today, with no time part.
            publicKey.setDate(new java.sql.Date(System.currentTimeMillis()));
            publicKeyRep.save(publicKey);
        }
    }

    /**
     * Builds a mock reply for a config name; an unknown name gets a reply with only its id and
     * type.
     */
    protected CubeOSConfigResponse generateMockConfigResponse(String configName, UUID id) {
        CubeOSConfigNames config = Optional.ofNullable(CubeOSConfigNames.findByName(configName)).orElse(CubeOSConfigNames.unknown);

		CubeOSConfigResponse response = new CubeOSConfigResponse();
		response.setId(id);
		response.setType(CubeOSRequestType.config);

		switch (config) {
		case TimezoneConfig:
			TimezoneConfigStatus timezoneConfigStatus = new TimezoneConfigStatus();
			timezoneConfigStatus.generateMockResponse();
			response.setTimezoneConfigStatus(timezoneConfigStatus);

			break;
		case BackupConfig:
			BackupConfigStatus backupConfigStatus = new BackupConfigStatus();
			backupConfigStatus.generateMockResponse();
			response.setBackupConfigStatus(backupConfigStatus);
			break;
		case SSHConfig:
			SSHConfigStatus sshConfigStatus = new SSHConfigStatus();
			sshConfigStatus.generateMockResponse();
			response.setsSHConfigStatus(sshConfigStatus);
			break;
		case SMBConfig:
			SMBConfigStatus smbConfigStatus = new SMBConfigStatus();
			smbConfigStatus.generateMockResponse();
			response.setsMBConfigStatus(smbConfigStatus);
			break;
		case LANConfig:
			LANConfigStatus lanConfigStatus = new LANConfigStatus();
			lanConfigStatus.generateMockResponse();
			response.setlANConfigStatus(lanConfigStatus);
			break;
		case WirelessLANConfig:
			WirelessLANConfigStatus wirelessConfigStatus = new WirelessLANConfigStatus();
			wirelessConfigStatus.generateMockResponse();
			response.setWirelessLANConfigStatus(wirelessConfigStatus);
			break;
		default:
			break;
		}

        return response;
    }

    /**
     * Frames a message as its UTF-8 byte length in four zero-padded digits, followed by the
     * message.
     */
    private static byte[] putHeader(String msg) {
        try {
            // The length counts UTF-8 bytes, not characters, to match what the reader uses to size
            // its buffer.
            byte[] byte_msg = msg.getBytes("utf-8");
            String msg_length = Integer.toString(byte_msg.length);
            // Left-pad the length with zeros to the fixed header size
            int padding = HEADER_LENGTH - msg_length.length();
            for (int i = 0; i < padding; i++) {
                msg_length = "0".concat(msg_length);
            }
            // The header digits are ASCII, so encoding the joined string gives the same bytes as
            // the header followed by the message bytes.
            return msg_length.concat(msg).getBytes("utf-8");

        } catch (Exception e) {
            logger.error("Error...", e);
            // On failure the caller receives null instead of a framed message.
            return null;
        }
    }
}
