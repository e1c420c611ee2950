/*
 * Carries the configuration in force before a change and the one after it as a mutable pair. The
 * constructor passes both through the setters, and neither value is checked, so either may be
 * null.
 */
package cylelor.eventbus;

import cylelor.logic.tools.cubeos.configs.CubeOSConfig;

public class CubeOSConfigChangedEvent {

    private CubeOSConfig oldConfig;
    private CubeOSConfig newConfig;

    public CubeOSConfigChangedEvent( CubeOSConfig oldConfig, CubeOSConfig newConfig)
    {
        this.setOldConfig(oldConfig);
        this.setNewConfig(newConfig);
    }

    public CubeOSConfig getOldConfig() {
        return oldConfig;
    }

    public void setOldConfig(CubeOSConfig oldConfig) {
        this.oldConfig = oldConfig;
    }

    public CubeOSConfig getNewConfig() {
        return newConfig;
    }

    public void setNewConfig(CubeOSConfig newConfig) {
        this.newConfig = newConfig;
    }
}
