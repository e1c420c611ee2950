/*
 * Timezone section of a configuration request, carrying the zone as a plain string that this class
 * neither parses nor checks.
 */
package cylelor.logic.tools.cubeos.configs;

public class TimezoneConfig {

    public static final CubeOSConfigNames configName = CubeOSConfigNames.TimezoneConfig;
    protected String timezone;

    public CubeOSConfigNames getConfigName() { return configName; }

    public String getTimezone() { return timezone; }

    public void setTimezone(String timezone) { this.timezone = timezone; }
}
