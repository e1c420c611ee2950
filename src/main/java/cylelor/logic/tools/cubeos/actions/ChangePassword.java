/*
 * Action body for setting the password. Jackson skips the static action name field, so the name
 * reaches JSON only through getActionName.
 */
package cylelor.logic.tools.cubeos.actions;

import lombok.Getter;
import lombok.Setter;

/**
 * Sets the CubeOS password. It is sent encrypted as "iv;ciphertext".
 */
@Getter
@Setter
public class ChangePassword {
	public static final CubeOSActionNames actionName = CubeOSActionNames.CHANGE_PASSWORD;

	protected String password;

	public String getActionName() {
		return actionName.getName();
	}
}
