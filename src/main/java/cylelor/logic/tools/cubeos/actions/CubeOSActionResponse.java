/*
 * Response object that carries the shared base response fields plus one optional status object for
 * each of five action kinds, with Lombok-generated getters and setters.
 */
package cylelor.logic.tools.cubeos.actions;

import cylelor.logic.tools.cubeos.CubeOSResponseDTOBase;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CubeOSActionResponse extends CubeOSResponseDTOBase {
	protected GetBackupMediaStatus getBackupMediaStatus;
	protected CheckBackupSharesStatus checkBackupSharesStatus;
	protected ActionStatus actionStatus;
	protected GetRAIDStatusStatus getRAIDStatusStatus;
	protected GetBackupListStatus getBackupListStatus;
}
