/*
 * Action body whose only serialized value is getActionName, which returns the constant name as
 * text.
 */
package cylelor.logic.tools.cubeos.actions;

/**
 * Request without parameters; only its action name identifies it.
 */
public class NetworkBackup {
	public static final CubeOSActionNames actionName = CubeOSActionNames.NETWORK_BACKUP;

	public String getActionName() {
		return actionName.getName();
	}
}
