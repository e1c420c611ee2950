/*
 * Request for the shutdown action with a timespan value; it has the same shape as the restart
 * request but is bound to a different action name.
 */
package cylelor.logic.tools.cubeos.actions;

import java.math.BigInteger;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Shutdown {
	public static final CubeOSActionNames actionName = CubeOSActionNames.SHUTDOWN;
	
	protected BigInteger timespan;
	
	public String getActionName() {
		return actionName.getName();  
	}
}
