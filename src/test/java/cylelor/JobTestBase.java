package cylelor;

import java.io.File;
import java.util.List;

import org.apache.catalina.webresources.TomcatURLStreamHandlerFactory;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import db.URLDummyDataHandler;
import stubs.ZabbixStub;

/**
 * Starts the program once for all tests (profile test, random port) against the PostgreSQL database
 * of .ci/run, with the stand-ins the start needs; offers requests as a logged-in user.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
public abstract class JobTestBase {

	protected static final ZabbixStub ZABBIX;

	/** The base data's admin and system worklist. */
	protected static final String ADMIN = "5f0c2a7e-1b3d-4c8e-9a51-6d2e8f4b7c01";
	protected static final String SYSTEM_WORKLIST = "06d233ec-8a9f-4899-bc77-488a2370e9cc";

	private static final String CSRF_TOKEN = "c5a1e2b7-0d4f-4b8e-9a6c-3f2e1d0c9b8a";

	static {
		// as Application.main does, so that the sample data's dummydata: files can be read
		TomcatURLStreamHandlerFactory.getInstance().addUserFactory(protocol ->
				protocol.equals("dummydata") ? new URLDummyDataHandler() : null);
		for (String dir : new String[] {"images", "cubeos", "externalsources", "gdt/in", "gdt/out", "hl7/in", "hl7/out", "dicom"}) {
			new File("target/test-data", dir).mkdirs();
		}
		try {
			ZABBIX = new ZabbixStub(18181, "test-api-key");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@LocalServerPort
	protected int port;

	@Autowired
	protected TestRestTemplate rest;

	/** The session cookie of the admin, logged in before each test. */
	protected String adminSession;

	@BeforeEach
	void loginAdmin() {
		adminSession = login("admin", "admin");
	}

	/** Logs in and returns the session cookie, or null when the login is refused. */
	protected String login(String user, String password) {
		MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		form.add("user", user);
		form.add("password", password);
		ResponseEntity<String> response = rest.exchange("/security/login", HttpMethod.POST, new HttpEntity<>(form, headers(null)), String.class);
		List<String> cookies = response.getHeaders().get(HttpHeaders.SET_COOKIE);
		return response.getStatusCode().is2xxSuccessful() && cookies != null ? cookies.get(0).split(";")[0] : null;
	}

	/** The given session cookie (none for null) and a CSRF token, as a page of the program sends them. */
	protected HttpHeaders headers(String session) {
		HttpHeaders headers = new HttpHeaders();
		headers.add(HttpHeaders.COOKIE, (session != null ? session + "; " : "") + "XSRF-TOKEN=" + CSRF_TOKEN);
		headers.add("X-XSRF-TOKEN", CSRF_TOKEN);
		return headers;
	}

	/** Sends a request with the given session cookie (none for null). */
	protected <T> ResponseEntity<T> call(String session, HttpMethod method, String path, Object body, Class<T> type) {
		return rest.exchange(path, method, new HttpEntity<>(body, headers(session)), type);
	}

	/** Sends a request as the admin. */
	protected <T> ResponseEntity<T> call(HttpMethod method, String path, Object body, Class<T> type) {
		return call(adminSession, method, path, body, type);
	}
}
