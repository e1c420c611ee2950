package stubs;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Starts the stand-ins for the outside servers on this machine, at the ports the dev profile points
 * the program at, and keeps them running until the process ends.
 */
public class StubServers {

	public static final int ZABBIX_PORT = 18081;

	public static final String ZABBIX_API_KEY = "local-api-key";

	public static final int FETCH_API_PORT = 18088;

	/** The lesion classifier's port; its URL is fixed in LesionClassifier. */
	public static final int LESION_CLASSIFIER_PORT = 43210;

	/** The mail host (spring.mail.port); the mails can be read over POP3 on {@link #POP3_PORT}. */
	public static final int SMTP_PORT = 3025;

	public static final int POP3_PORT = 3110;

	public static void main(String[] args) throws Exception {
		new ZabbixStub(ZABBIX_PORT, ZABBIX_API_KEY);
		FetchApiStub.start(FETCH_API_PORT);
		LesionClassifierStub.start(LESION_CLASSIFIER_PORT);
		// GreenMail takes every mail; a recipient reads them over POP3 with his address as user and password
		new GreenMail(new ServerSetup[] { new ServerSetup(SMTP_PORT, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
				new ServerSetup(POP3_PORT, "127.0.0.1", ServerSetup.PROTOCOL_POP3) }).start();
		System.out.println("Stand-in servers running");
		Thread.currentThread().join();
	}
}
