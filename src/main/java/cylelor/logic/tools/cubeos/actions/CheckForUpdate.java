/*
 * Parameterless action part; its only output is the name "CheckForUpdate".
 */
package cylelor.logic.tools.cubeos.actions;

public class CheckForUpdate {
    public static final CubeOSActionNames actionName = CubeOSActionNames.CHECK_FOR_UPDATE;

    public String getActionName() {
        return this.actionName.getName();
    }
}
