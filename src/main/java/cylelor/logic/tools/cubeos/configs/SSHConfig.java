/*
 * SSH section of a configuration request: a single on/off flag, labeled SSHConfig through the
 * shared static name.
 */
package cylelor.logic.tools.cubeos.configs;

public class SSHConfig {

    public static final CubeOSConfigNames configName = CubeOSConfigNames.SSHConfig;
    /**
     * A primitive, so an unset flag reads as false.
     */
    protected boolean active;

    public CubeOSConfigNames getConfigName() { return configName; }

    public boolean isActive() { return active; }

    public void setActive(boolean active) {this.active = active; }

}
