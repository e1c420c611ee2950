/*
 * Result of a restart action that holds only its status code.
 */
package cylelor.logic.tools.cubeos.actions;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RestartStatus {
	protected CubeOSActionStatus status;
}
