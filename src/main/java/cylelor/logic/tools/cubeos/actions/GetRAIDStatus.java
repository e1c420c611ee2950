/*
 * Request for the RAID status action; getActionName returns that fixed action's name.
 */
package cylelor.logic.tools.cubeos.actions;

public class GetRAIDStatus {
	public static final CubeOSActionNames actionName = CubeOSActionNames.GET_RAID_STATUS;
	
	public String getActionName() {
		return actionName.getName();  
	}
}
