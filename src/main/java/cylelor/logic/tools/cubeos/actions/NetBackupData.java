/*
 * Network share data for a backup action. equals and hashCode cover all fields, so a later
 * setBackupId changes both the equality and the hash of an instance.
 */
package cylelor.logic.tools.cubeos.actions;

import cylelor.model.backupdata.BackupShare;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.UUID;

@Data
@EqualsAndHashCode(callSuper=false)
@ToString
public class NetBackupData implements BackupData {
	private String url;
	private String user;
	/**
	 * Encrypted with the CubeOS public key, as stored in the share.
	 */
	private String pwd;
	private UUID backupId;

	/**
	 * Copies url, user and the stored password, so backupId stays null.
	 */
	public static NetBackupData setFromBackupShare(BackupShare share) {
		// The stored password text is passed on as it is, without being decrypted.
		NetBackupData backupData = new NetBackupData();
		backupData.setUrl(share.getUrl());
		backupData.setUser(share.getUser());
		backupData.setPwd(share.getPwd());
		return backupData;
	}
}
