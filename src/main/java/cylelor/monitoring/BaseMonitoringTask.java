/*
 * Lets a subclass send one monitoring value. buildZabbixReport fills the shared report map with
 * host, key and the data as a JSON string, and postZabbixReport posts that map as a JSON body to
 * the configured server's /report path. The calls must come in that order on the same instance:
 * posting sends whatever report was built last, and before the first build the map is null.
 */
package cylelor.monitoring;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import cylelor.model.settings.ServerSettings;
import cylelor.repository.settings.SettingsService;
import cylelor.utils.http.HttpClient;

/**
 * Base of the monitoring tasks: builds a report of one item and posts it to the Zabbix server.
 */
public abstract class BaseMonitoringTask {

	private final Logger log = LoggerFactory.getLogger(BaseMonitoringTask.class);

	@Autowired
	private HttpClient http;

	@Autowired
	private ZabbixConfiguration zabbixConfig;

	@Autowired
	private SettingsService settings;

	private Map<String, Object> report;

	/**
	 * Builds the report: the host (client number), the item key and the data as JSON text.
	 */
	protected void buildZabbixReport(Object data, String key) {
		report = new HashMap<>();
		report.put("host", settings.getSettingsValueAsString(ServerSettings.KUNDENNUMMER, DefaultUser.DEFAULT_USER.getName()));
		report.put("key", key);
		try {
			// On a serialization error, only the log records it, and the report goes out without a
			// value.
			report.put("value", new ObjectMapper().writeValueAsString(data));
		} catch (JsonProcessingException e) {
			log.error("Could not serialize monitoring data", e);
		}
	}

	/**
	 * Posts the report built last to the Zabbix server.
	 */
	protected void postZabbixReport() {
		Map<String, String> headers = new HashMap<>();
		headers.put("x-api-key", zabbixConfig.getApikey());
		Map<String, String> params = new HashMap<>();
		if (zabbixConfig.getType() != null) {
			params.put("type", zabbixConfig.getType());
		}
		// A null answer from postJson counts as failure and is only logged; nothing is retried.
		if (http.postJson(zabbixConfig.getServerurl() + "/report", report, headers, params, String.class) == null) {
			log.error("Could not post the monitoring report " + report.get("key"));
		}
	}
}
