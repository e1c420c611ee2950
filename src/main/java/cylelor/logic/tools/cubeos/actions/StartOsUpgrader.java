/*
 * Request for the OS upgrader start action; getActionName returns that fixed action's name.
 */
package cylelor.logic.tools.cubeos.actions;

public class StartOsUpgrader {
	public static final CubeOSActionNames actionName = CubeOSActionNames.START_OS_UPGRADER;
	
	public String getActionName() {
		return actionName.getName();
	}
}
