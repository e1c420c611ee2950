/*
 * Parameterless action part that only reports the name "CheckOsUpgradeAvailability" from its enum
 * constant.
 */
package cylelor.logic.tools.cubeos.actions;

public class CheckOSUpgradeAvailability {
    public static final CubeOSActionNames actionName = CubeOSActionNames.CHECK_OS_UPGRADE_AVAILABILITY;

    public String getActionName() {
        return this.actionName.getName();
    }
}
