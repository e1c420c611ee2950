/*
 * Action body for creating a cloud backup repository. Lombok adds accessors for the four values,
 * and getActionName gives the constant action name as text.
 */
package cylelor.logic.tools.cubeos.actions;

import lombok.Getter;
import lombok.Setter;

/**
 * Asks CubeOS to set up a cloud backup repository. The values are sent in plain text.
 */
@Getter
@Setter
public class InitCloudBackupRepo {
	public static final CubeOSActionNames actionName = CubeOSActionNames.INIT_CLOUD_BACKUP_REPO;

	protected String url;
	protected String keyId;
	protected String accessKey;
	protected String password;

	public String getActionName() {
		return actionName.getName();
	}
}
