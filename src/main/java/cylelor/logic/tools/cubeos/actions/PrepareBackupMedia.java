/*
 * Request for the backup media preparation action, carrying the UUID of a backup medium along with
 * the fixed action name.
 */
package cylelor.logic.tools.cubeos.actions;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PrepareBackupMedia {
	public static final CubeOSActionNames actionName = CubeOSActionNames.PREPARE_BACKUP_MEDIA;
	
	protected UUID backupmedia;
	
	public String getActionName() {
		return actionName.getName();
	}
}
