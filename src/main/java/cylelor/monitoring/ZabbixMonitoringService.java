package cylelor.monitoring;

import cylelor.model.settings.ServerSettings;
import cylelor.repository.settings.SettingsService;
import cylelor.utils.http.HttpClient;
import cylelor.utils.scheduling.MonitoringJob;
import cylelor.utils.scheduling.SchedulingTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Service;

/**
 * Registers this installation with the Zabbix server at startup and schedules its monitoring jobs.
 */
@Service
public class ZabbixMonitoringService implements ApplicationListener<ApplicationReadyEvent>
{
    private final Logger log = LoggerFactory.getLogger(ZabbixMonitoringService.class);

    /**
     * All monitoring jobs share this group, so task IDs identify jobs only within it.
     */
    private static final String SCHEDULER_GROUP_KEY = "monitoring";

    @Autowired
    private SettingsService settingsService;

    @Autowired
    private SchedulingTool schedulingTool;

    @Autowired
    private HttpClient http;

    @Autowired
    private ZabbixConfiguration zabbixConfig;

    /**
     * Schedules a monitoring task.
     * @param cronString the schedule string
     * @param monitoringTaskID the task ID
     */
    public void scheduleMonitoringJob(String cronString, String monitoringTaskID)
    {
        // The check compares the cron string too, so it only prevents repeating an identical
        // schedule for the task.
        if (isScheduleActive(cronString, monitoringTaskID))
            return;

        // create job
        schedulingTool.scheduleCronJob(cronString,
                                       monitoringTaskID,
                                       SCHEDULER_GROUP_KEY,
                                       MonitoringJob.class);

    }

    /**
     * Stops all repetitions of the monitoring task.
     * @param monitoringTaskID the task ID
     */
    public void stopMonitoringJob(String monitoringTaskID)
    {
        schedulingTool.removeJob(monitoringTaskID, SCHEDULER_GROUP_KEY);
    }

    /**
     * Checks if a job is planed to be repeated in the future.
     * Returns all active schedules for the monitoring job.
     * @param monitoringTaskID the task ID
     * @return active schedules
     */
    public ArrayList<String> getActiveSchedules(String monitoringTaskID)
    {
        return schedulingTool.getSchedulesForJob(monitoringTaskID, SCHEDULER_GROUP_KEY);
    }

    /**
     * Checks if a job is planed to be repeated in the future with a given schedule.
     * @param cronString the schedule string
     * @param monitoringTaskID the task ID
     * @return true if job is planed, otherwise false
     */
    public boolean isScheduleActive(String cronString, String monitoringTaskID)
    {
        return schedulingTool.isScheduleActive(cronString, monitoringTaskID, SCHEDULER_GROUP_KEY);
    }

    /**
     * Adds the current installation to zabbix.
     * If host is already registered, nothing is changed.
     * @throws Exception if the host could not be registered
     */
    public void registerZabbixHost() throws Exception
    {
        // check if already added
        if (isHostRegistered())
        {
            log.info("Host is registered.");
            return;
        }

        // The request carries no body; the host is identified only by the client-number query
        // parameters.
        log.info("Trying to register host ...");

        // add device
        Object response = http.postJson(zabbixConfig.getServerurl() + "/host",
                                        null,
                                        getStandardHeaders(),
                                        getStandardParams(),
                                        String.class);

        // A null response is the only failure signal checked; the response content is otherwise
        // ignored.
        if (response == null)
        {
            log.error("Could not register host.");
            throw new Exception("Could not register host.");
        }
    }

    /**
     * Returns true if server is already registered at the zabbix server.
     * @return is registered
     */
    public boolean isHostRegistered() throws Exception
    {
        // query device
        List<?> response = http.getJson(zabbixConfig.getServerurl() + "/host",
                                        getStandardHeaders(),
                                        getStandardParams(),
                                        List.class);

        // Exactly one match means registered and none means not; several matches cannot be
        // resolved, so the check aborts.
        if (response.size() == 1)
            return true;
        else if (response.size() == 0)
            return false;
        else
            throw new Exception("Checking registration status failed. Problems with zabbix server.");
    }

    /**
     * Returns standard headers for zabbix request.
     * @return standard headers
     */
    private Map<String, String> getStandardHeaders()
    {
        Map<String, String> headers = new HashMap<>();
        // The API key from zabbix.apikey authenticates each request.
        headers.put("x-api-key", zabbixConfig.getApikey());

        return headers;
    }

    /**
     * Returns standard parameters for zabbix request.
     * @return standard parameters
     */
    private Map<String, String> getStandardParams()
    {
        Map<String, String> params = new HashMap<>();
        String clientNumber = getClientNumber();

        // The client number doubles as the Zabbix host name.
        params.put("host", clientNumber);
        if (DefaultUser.DEFAULT_USER.getName().equals(clientNumber))
            params.put("type", "dev");

        return params;
    }

    private String getClientNumber()
    {
        return settingsService.getSettingsValueAsString(ServerSettings.KUNDENNUMMER,
                                                        DefaultUser.DEFAULT_USER.getName());
    }

    @Override
    public void onApplicationEvent(ApplicationReadyEvent applicationReadyEvent)
    {
        // Registration must succeed before anything is scheduled; any failure is only logged, so
        // startup continues without monitoring jobs. The cron fields are second, minute, hour, day
        // of month, month, day of week, year: midnight on the 1st. BasicData.TASK_ID is the only
        // id MonitoringTaskFactory resolves.
        try {
            log.info("Start up monitoring service.");

            // add device
            registerZabbixHost();

            // add jobs after startup (monthly on the first day)
            scheduleMonitoringJob("0 0 0 1 * ? *", BasicData.TASK_ID);
        }
        catch (Exception e)
        {
            log.error(String.format("No jobs were scheduled. Reason: %s", e.getMessage()));
        }
    }
}
