/*
 * Cloud storage data for a backup action. Lombok @Data gives accessors, and equals and hashCode
 * cover all five fields, so two copies that differ only in backupId are not equal.
 */
package cylelor.logic.tools.cubeos.actions;

import cylelor.model.backupdata.CloudBackupRepo;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.UUID;

@Data
@EqualsAndHashCode(callSuper=false)
@ToString
public class CloudBackupData implements BackupData {
	private String url;
	private String keyId;
	/**
	 * Access key and password are encrypted with the CubeOS public key, as stored in the repo.
	 */
	private String secretAccessKey;
	private String pwd;
	private UUID backupId;

	/**
	 * Copies the repo's access data, so backupId stays null.
	 */
	public static CloudBackupData setFromBackupRepo(CloudBackupRepo repo) {
		// Values are copied as stored in the repo, without being decrypted or encrypted again.
		CloudBackupData backupData = new CloudBackupData();
		backupData.setUrl(repo.getUrl());
		backupData.setKeyId(repo.getKeyId());
		backupData.setSecretAccessKey(repo.getSecretAccessKey());
		backupData.setPwd(repo.getPwd());
		return backupData;
	}
}
