/*
 * Request for the update action, exposing its fixed action name.
 */
package cylelor.logic.tools.cubeos.actions;

public class Update {
	public static final CubeOSActionNames actionName = CubeOSActionNames.UPDATE;
	
	public String getActionName() {
		return actionName.getName();  
	}
}
