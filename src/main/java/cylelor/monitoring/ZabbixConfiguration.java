/*
 * Holds the Zabbix connection settings, which Spring Boot binds through the setters from
 * properties under the zabbix prefix, e.g. zabbix.serverurl and zabbix.apikey.
 * ZabbixMonitoringService appends "/host" to the server URL and sends the API key as the x-api-key
 * header. A property that is not set leaves its field null.
 */
package cylelor.monitoring;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Configuration for the monitoring service.
 */
@Component
@ConfigurationProperties(prefix="zabbix")
public class ZabbixConfiguration
{
    private String serverurl;

    private String apikey;

    private String type;

    public String getServerurl()
    {
        return serverurl;
    }

    public void setServerurl(String serverurl)
    {
        this.serverurl = serverurl;
    }

    public String getApikey()
    {
        return apikey;
    }

    public void setApikey(String apikey)
    {
        this.apikey = apikey;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
