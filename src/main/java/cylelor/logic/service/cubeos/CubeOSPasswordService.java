/*
 * On startup, unless a test or without-cubeos-service profile is active, sets the CubeOS password
 * the first time to a default taken from the device serial number. It sends a ChangePassword quick
 * action whose password is AES-encrypted under a key derived from the action's id and timestamp.
 * DEFAULT_PASSWORD_SET is stored only when the server answers UPDATE_PASSWORD_OK, which makes
 * later startups skip the change.
 */
package cylelor.logic.service.cubeos;

import cylelor.cubeconfig.hardware.CubeOSSystemInformation;
import cylelor.logic.tools.cubeos.actions.ChangePassword;
import cylelor.logic.tools.cubeos.actions.CubeOSAction;
import cylelor.logic.tools.cubeos.actions.CubeOSActionResponse;
import cylelor.logic.tools.cubeos.actions.CubeOSActionStatus;
import cylelor.model.settings.ServerSettings;
import cylelor.repository.settings.SettingsService;

import java.security.AlgorithmParameters;
import java.util.Base64;
import java.util.Calendar;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.DatatypeConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

@Service
public class CubeOSPasswordService {
  private final Logger log = LoggerFactory.getLogger(CubeOSPasswordService.class);


  @Autowired
  private CubeOSSystemInformation cubeOSSystemInformation;

  @Autowired
  private SettingsService settingsService;

  @Autowired
  private Environment env;

  @Autowired
  private CubeOSActionService cubeActionService;

  public void checkPasswordOnStartUp() {
    log.info("Checking Password on startup");

    // acceptsProfiles is true when any of the listed profiles is active.
    if (env.acceptsProfiles("test", "without-cubeos-service")) {
      log.info("No pw check, test environment");
      return;
    }

    if (settingsService.getSettingsValueAsBoolean(ServerSettings.DEFAULT_PASSWORD_SET,
        (Boolean) ServerSettings.DEFAULT_PASSWORD_SET.getDefaultValue())) {
      // password already set - do nothing
      log.info("Password already set");
    } else {
      try {
        // This uuid and the printed timestamp of cal serve as the key password and salt passed to
        // encryptPassword, as well as the action's id and generated value.
        UUID uuid = UUID.randomUUID();
        Calendar cal = Calendar.getInstance();
        CubeOSAction action = new CubeOSAction();
        action.setId(uuid);
        action.setGenerated(cal);
        ChangePassword changePassword = new ChangePassword();
        changePassword.setPassword(encryptPassword(getDefaultPassword(), uuid.toString(), DatatypeConverter.printDateTime(cal)));
        action.setChangePassword(changePassword);
        CubeOSActionResponse response = cubeActionService.quickAction(action);
        
        // A null response means the server was unreachable; the flag stays unset, so the next
        // startup tries again.
        if (response == null || response.getActionStatus() == null
            || response.getActionStatus().getStatus() != CubeOSActionStatus.UPDATE_PASSWORD_OK) {
          log.error("Can't check password");
        } else {
          settingsService.setSettingsValue(ServerSettings.DEFAULT_PASSWORD_SET, Boolean.TRUE);
        }
      } catch (Throwable t) {
        // Any failure, including crypto errors, is only logged, so startup continues with the flag
        // unset.
        log.error("Catched PW-check error: ", t);
      }
    }
  }

  /**
   * Derives a 128-bit AES key with PBKDF2-HMAC-SHA256 at 65536 iterations, then encrypts in CBC
   * mode with PKCS5 padding and a random IV chosen at init. The result is Base64 of the IV, a
   * semicolon, then Base64 of the ciphertext; a 16-byte IV gives 24 Base64 characters.
   */
  private String encryptPassword(String clearText, String password,
      String salt) throws Exception {
    SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
    PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes("UTF-8"), 65536, 128);
    SecretKey tmp = factory.generateSecret(spec);
    SecretKeySpec secret = new SecretKeySpec(tmp.getEncoded(), "AES");
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(Cipher.ENCRYPT_MODE, secret);
    AlgorithmParameters params = cipher.getParameters();
    byte[] iv = params.getParameterSpec(IvParameterSpec.class).getIV();
    byte[] encrypted = cipher.doFinal(clearText.getBytes("UTF-8"));
    return Base64.getMimeEncoder().encodeToString(iv) + ";" + Base64.getMimeEncoder().encodeToString(encrypted);
  }

  private String getDefaultPassword() {
    return cubeOSSystemInformation.getSerialNumber();
  }


}
