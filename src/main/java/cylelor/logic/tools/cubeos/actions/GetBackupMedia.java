/*
 * Request for the backup media listing action; getActionName returns the fixed action's name.
 */
package cylelor.logic.tools.cubeos.actions;

public class GetBackupMedia {
	public static final CubeOSActionNames actionName = CubeOSActionNames.GET_BACKUPMEDIA;
	
	public String getActionName() {
		return actionName.getName();  
	}
}
