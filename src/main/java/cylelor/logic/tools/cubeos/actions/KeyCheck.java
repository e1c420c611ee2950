/*
 * Request for the key check action, exposing its fixed action name.
 */
package cylelor.logic.tools.cubeos.actions;

public class KeyCheck {
	public static final CubeOSActionNames actionName = CubeOSActionNames.KEY_CHECK;
	
	public String getActionName() {
		return actionName.getName();  
	}
}
