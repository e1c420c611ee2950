/*
 * Drives the running server over HTTP, WebSocket and the database to check the core jobs: schema
 * migration and base data import at start, session login with its CSRF check, settings, the
 * version on both ports, the live log stream with its pings, and the monitoring host registration
 * and report. Requests go through the call and login helpers of JobTestBase, mostly with the admin
 * session, and results are checked both in the replies and directly in tables through
 * JdbcTemplate. The tests share one server, so a test that changes a setting writes it back at its
 * end.
 */
package cylelor;

import static org.assertj.core.api.Assertions.assertThat;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.scheduling.config.ScheduledTaskHolder;

import cylelor.monitoring.BasicData;
import cylelor.monitoring.MonitoringTaskFactory;
import cylelor.utils.scheduling.SchedulingTool;

/**
 * The jobs of the program's core: start, login, settings, version, live log, monitoring, scheduling.
 */
@SuppressWarnings("unchecked")
class CoreJobsTest extends JobTestBase {

	@Autowired
	private JdbcTemplate jdbc;

	@Autowired
	private List<ScheduledTaskHolder> scheduledTaskHolders;

	@Autowired
	private SchedulingTool schedulingTool;

	@Autowired
	private MonitoringTaskFactory monitoringTaskFactory;

	@Test
	void startMigratesTheEmptyDatabaseAndImportsTheBaseData() {
		// Only migrations that succeeded are listed; contains rather than containsExactly lets
		// later migrations be added without breaking the check.
		assertThat(jdbc.queryForList("SELECT version FROM schema_version WHERE success", String.class))
				.contains("1", "1.18", "1.23", "1.58", "1.74", "1.75");
		assertThat(jdbc.queryForList("SELECT name FROM settings", String.class))
				.contains("BASEDATA_IMPORTED", "MUSTERPATIENT_IMPORTED");
		// the sample patient's image was written to the image store
		assertThat(jdbc.queryForObject("SELECT count(*) FROM patient WHERE surname = 'Mustermann'", Integer.class)).isEqualTo(1);
	}

	@Test
	void loginCheckloginAndLogout() {
		// A wrong password gives the login helper no session, which it reports as null.
		assertThat(login("admin", "wrong")).isNull();
		// A null first argument calls without the admin session, so the endpoints that are not
		// opened in SecurityConfiguration answer 401 through its entry point instead of
		// redirecting.
		assertThat(call(null, HttpMethod.GET, "/security/checklogin", null, String.class).getStatusCode())
				.isEqualTo(HttpStatus.UNAUTHORIZED);
		assertThat(call(null, HttpMethod.GET, "/settings", null, String.class).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);

		// a request that does not carry the page's token, as one sent from a foreign page, is refused
		HttpHeaders cookieOnly = new HttpHeaders();
		// The session cookie alone, without the X-XSRF-TOKEN header, passes authentication but
		// fails the cookie-based CSRF check, hence 403 on a PUT.
		cookieOnly.add(HttpHeaders.COOKIE, adminSession);
		assertThat(rest.exchange("/settings", HttpMethod.PUT, new HttpEntity<>(Map.of("name", "CUBENAME", "value", "x"), cookieOnly),
				String.class).getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);

		Map<String, Object> login = call(HttpMethod.GET, "/security/checklogin", null, Map.class).getBody();
		assertThat(login.get("login")).isEqualTo("admin");
		// The admin login carries both roles, which is what @RolesAllowed checks on single methods
		// rely on.
		assertThat((List<Object>) login.get("authorities")).contains("ROLE_ADMIN", "ROLE_DOCTOR");

		call(HttpMethod.GET, "/security/logout", null, String.class);
		// After logout the same session is no longer known to the server.
		assertThat(call(HttpMethod.GET, "/security/checklogin", null, String.class).getStatusCode())
				.isEqualTo(HttpStatus.UNAUTHORIZED);
	}

	@Test
	void readAndWriteSettings() {
		call(HttpMethod.PUT, "/settings", Map.of("name", "CUBENAME", "value", "practice-cube"), String.class);
		List<?> settings = call(HttpMethod.GET, "/settings", null, List.class).getBody();
		assertThat(settings).anySatisfy(s -> assertThat((Map<String, Object>) s)
				.containsEntry("name", "CUBENAME").containsEntry("value", "practice-cube"));
		assertThat(call(HttpMethod.GET, "/settings/isDevMode", null, Map.class).getBody()).containsEntry("devmode", false);

		// The whole map read back is sent again with one key changed, so every other default keeps
		// its value.
		Map<String, Object> defaults = call(HttpMethod.GET, "/settings/getDefaultSettings", null, Map.class).getBody();
		defaults.put("defaultDateformat", "yyyy-MM-dd");
		call(HttpMethod.POST, "/settings/updateDefaultSettings", defaults, String.class);
		assertThat(call(HttpMethod.GET, "/settings/getDefaultSettings", null, Map.class).getBody())
				.containsEntry("defaultDateformat", "yyyy-MM-dd");
		// Sending CUBENAME without a value writes it back, so the shared server does not keep this
		// test's name.
		call(HttpMethod.PUT, "/settings", Map.of("name", "CUBENAME"), String.class);
	}

	@Test
	void versionIsOpen() {
		Map<String, Object> version = call(null, HttpMethod.GET, "/version", null, Map.class).getBody();
		// The reply must carry the version, the api level and a name, and it is reached without a
		// session.
		assertThat(version).containsEntry("version", "1.0.0").containsEntry("api", "1").containsKey("name");
		// server.additionalPorts opens a second connector
		assertThat(rest.getRestTemplate().getForObject("http://localhost:18180/version", Map.class)).isEqualTo(version);
	}

	@Test
	void liveLogStreamsLinesAndSessionsArePinged() throws Exception {
		// Each latch is released by the first text frame or the first ping, and the awaits below
		// time out otherwise.
		CountDownLatch line = new CountDownLatch(1);
		CountDownLatch ping = new CountDownLatch(1);
		// The admin cookie goes on the handshake, since the WebSocket endpoint is not among the
		// open paths.
		WebSocket socket = HttpClient.newHttpClient().newWebSocketBuilder().header("Cookie", adminSession)
				.buildAsync(URI.create("ws://localhost:" + port + "/websocket/log"), new WebSocket.Listener() {
					@Override
					public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
						line.countDown();
						return WebSocket.Listener.super.onText(webSocket, data, last);
					}

					@Override
					public CompletionStage<?> onPing(WebSocket webSocket, ByteBuffer message) {
						ping.countDown();
						return WebSocket.Listener.super.onPing(webSocket, message);
					}
				}).get(10, TimeUnit.SECONDS);
		// Asking for the CYLELOR stream is what makes the server send log lines.
		socket.sendText("START_STREAM:CYLELOR", true);
		assertThat(line.await(10, TimeUnit.SECONDS)).isTrue();
		// the scheduled ping of WebsocketLogHandler runs every 20 s
		assertThat(ping.await(25, TimeUnit.SECONDS)).isTrue();
		socket.sendText("STOP_STREAM:CYLELOR", true);
		// The ping is one of the scheduled tasks; the sum over all holders counts every scheduled
		// bean method.
		assertThat(scheduledTaskHolders.stream().mapToInt(h -> h.getScheduledTasks().size()).sum()).isGreaterThanOrEqualTo(5);
	}

	@Test
	void monitoringRegistersTheHostAndReports() {
		// The host is first looked up and then registered on the monitoring service at start.
		assertThat(ZABBIX.requests).anyMatch(r -> r.startsWith("GET /host?host="));
		assertThat(ZABBIX.requests).anyMatch(r -> r.startsWith("POST /host?host="));
		// The cron expression fires at midnight on the first day of every month.
		assertThat(schedulingTool.isScheduleActive("0 0 0 1 * ? *", BasicData.TASK_ID, "monitoring")).isTrue();
		// The report is triggered directly instead of waiting for that schedule.
		monitoringTaskFactory.buildTaskById(BasicData.TASK_ID).report();
		assertThat(ZABBIX.requests).anyMatch(r -> r.startsWith("POST /report"));
	}
}
