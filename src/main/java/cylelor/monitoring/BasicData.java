/*
 * Prototype-scoped monitoring task that gathers the client number and the backend version into a
 * small value object and passes it to the inherited Zabbix report methods. report builds the data,
 * builds a report under a key made of the shared prefix plus the task id, and then posts it, so
 * building must come before posting. Because the bean is a prototype, each lookup from the
 * application context gives a new instance with its own injected services.
 */
package cylelor.monitoring;

import cylelor.CylelorConfiguration;
import cylelor.model.settings.ServerSettings;
import cylelor.repository.settings.SettingsService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Calculates the basic monitoring data.
 */
@Component
@Scope(value = "prototype")
public class BasicData extends BaseMonitoringTask implements MonitoringTask
{
    private final Logger log = LoggerFactory.getLogger(BasicData.class);

    @Autowired
    SettingsService settingsService;

    @Autowired
    CylelorConfiguration cylelorConfiguration;

    // data
    public static final String ZABBIX_INTELLIMAGO_KEY = "zs.ext.intellimago.";

    // meta
    public static final String TASK_ID = "basic-data";

    public String getID()
    {
        return TASK_ID;
    }

    @Override
    public void report()
    {
        log.info(String.format("Reporting to zabbix: %s", TASK_ID));

        Object data = buildReportData();

        // The key is the prefix followed by the task id, e.g. "zs.ext.intellimago." plus
        // "basic-data" gives "zs.ext.intellimago.basic-data".
        buildZabbixReport(data, ZABBIX_INTELLIMAGO_KEY + TASK_ID);
        postZabbixReport();
    }

    public Object buildReportData()
    {
        // The default user's name is passed with the client number setting key, the same pair
        // ZabbixMonitoringService.getClientNumber uses, so the report and the host parameter carry
        // the same client number.
        return new BasicData.Data(settingsService.getSettingsValueAsString(ServerSettings.KUNDENNUMMER, DefaultUser.DEFAULT_USER.getName()),
                                  cylelorConfiguration.getServer().getVersion());
    }

    /**
     * Immutable holder; its two getters are the only way to read the values after construction.
     */
    static class Data
    {
        private final String clientNumber;

        private final String backendVersion;

        Data(String clientNumber, String backendVersion)
        {
            this.clientNumber = clientNumber;
            this.backendVersion = backendVersion;
        }


        public String getClientNumber()
        {
            return clientNumber;
        }


        public String getBackendVersion()
        {
            return backendVersion;
        }
    }
}
