package stubs;

/**
 * Starts the stand-ins for the outside servers on this machine, at the ports the dev profile points
 * the program at, and keeps them running until the process ends.
 */
public class StubServers {

	public static final int ZABBIX_PORT = 18081;

	public static final String ZABBIX_API_KEY = "local-api-key";

	public static final int FETCH_API_PORT = 18088;

	public static void main(String[] args) throws Exception {
		new ZabbixStub(ZABBIX_PORT, ZABBIX_API_KEY);
		FetchApiStub.start(FETCH_API_PORT);
		System.out.println("Stand-in servers running");
		Thread.currentThread().join();
	}
}
