/*
 * handle records every call in requests before checking x-api-key, so refused calls are recorded
 * too. The host comes from the last host= parameter. Registered hosts are kept only in memory, so
 * GET /host lists a host after its POST until the stub stops.
 */
package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the Zabbix HTTP gateway that the monitoring registers the host at and reports to:
 * GET /host?host=X lists the registered host X ([] or [{"host":"X"}]), POST /host?host=X registers it,
 * POST /report takes a report. Every call needs the header x-api-key. The received calls are kept in
 * {@link #requests} as "METHOD /path?query".
 */
public class ZabbixStub {

	public final List<String> requests = new CopyOnWriteArrayList<>();

	private final Set<String> hosts = ConcurrentHashMap.newKeySet();

	private final HttpServer server;

	public ZabbixStub(int port, String apiKey) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> handle(exchange, apiKey));
		server.start();
	}

	private void handle(HttpExchange exchange, String apiKey) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		String call = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + (query == null ? "" : "?" + query);
		requests.add(call);
		exchange.getRequestBody().readAllBytes();
		String host = null;
		for (String param : query == null ? new String[0] : query.split("&")) {
			if (param.startsWith("host=")) {
				host = java.net.URLDecoder.decode(param.substring(5), StandardCharsets.UTF_8);
			}
		}
		int status = 200;
		String body;
		if (!apiKey.equals(exchange.getRequestHeaders().getFirst("x-api-key"))) {
			status = 401;
			body = "{\"error\":\"bad api key\"}";
		} else if (call.startsWith("GET /host")) {
			body = hosts.contains(host) ? "[{\"host\":\"" + host + "\"}]" : "[]";
		} else if (call.startsWith("POST /host") && host != null) {
			hosts.add(host);
			body = "{\"host\":\"" + host + "\"}";
		} else if (call.startsWith("POST /report")) {
			body = "{}";
		} else {
			status = 404;
			body = "{}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}

	public void stop() {
		server.stop(0);
	}
}
