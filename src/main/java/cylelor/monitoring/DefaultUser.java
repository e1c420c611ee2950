/*
 * Single-constant enum holding the name used as the default client number; ZabbixMonitoringService
 * marks hosts with this value as type dev.
 */
package cylelor.monitoring;

public enum DefaultUser
{
    DEFAULT_USER("unkownIntellimagoUser");

    private String name;

    private DefaultUser(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
