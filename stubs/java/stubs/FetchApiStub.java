package stubs;

import ca.uhn.hl7v2.DefaultHapiContext;
import ca.uhn.hl7v2.HapiContext;
import ca.uhn.hl7v2.model.Message;
import ca.uhn.hl7v2.util.Terser;
import ca.uhn.hl7v2.validation.impl.ValidationContextFactory;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jvnet.mimepull.MIMEMessage;
import org.jvnet.mimepull.MIMEPart;

/**
 * Stand-in for the Sonic Healthcare fetch API (an outside HTTPS server), for runs and tests on
 * this machine. Serves plain HTTP on localhost under /ET/api/: login, logout, change password,
 * eOrder upload (each ORM^O01 file is parsed with HAPI and answered with an HL7 ACK file) and the
 * results calls (always empty). Point the property sonic.fetchapi.testurl at getBaseUrl().
 */
public final class FetchApiStub implements AutoCloseable {

	private static final String BASE_PATH = "/ET/api/";
	private static final Pattern LAB_PATH = Pattern.compile("services/([A-Z]{3})/(orders|results)");
	private static final Pattern PARAM = Pattern.compile("(\\w+)=(\"([^\"]*)\"|[^;\\s]+)");

	private final ObjectMapper om = new ObjectMapper();
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final Map<String, String> receivedOrders = new ConcurrentHashMap<>();
	private final HttpServer server;

	private FetchApiStub(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(BASE_PATH, this::handle);
		server.start();
	}

	/**
	 * Starts the stand-in on the loopback address; port 0 picks a free port.
	 */
	public static FetchApiStub start(int port) throws IOException {
		return new FetchApiStub(port);
	}

	/**
	 * Runs the stand-in on its own; the port is the first argument (default 8099).
	 */
	public static void main(String[] args) throws IOException {
		FetchApiStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		System.out.println("Fetch API stand-in at " + stub.getBaseUrl());
	}

	public String getBaseUrl() {
		return "http://localhost:" + server.getAddress().getPort() + BASE_PATH;
	}

	/**
	 * The order file of that name as last received (HL7 text), or null.
	 */
	public String getReceivedOrder(String fileName) {
		return receivedOrders.get(fileName);
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void close() {
		stop();
	}

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			String path = ex.getRequestURI().getPath().substring(BASE_PATH.length());
			if (!"POST".equals(ex.getRequestMethod())) {
				send(ex, 405, "text/plain", new byte[0]);
				return;
			}
			if (path.equals("auth/login")) {
				login(ex);
				return;
			}
			String token = ex.getRequestHeaders().getFirst("Token");
			if (token == null || !tokens.contains(token)) {
				send(ex, 401, "application/json", error("Invalid or missing token"));
				return;
			}
			Matcher m = LAB_PATH.matcher(path);
			if (path.equals("auth/logout")) {
				tokens.remove(token);
				sendJson(ex, om.createObjectNode());
			} else if (path.equals("auth/changePassword")) {
				// This stub neither checks nor stores a password change: any request with a valid
				// token is answered with is_error false, whereas the real service changes the
				// password.
				ObjectNode reply = om.createObjectNode().put("is_error", false);
				reply.putNull("error_message");
				sendJson(ex, reply);
			} else if (path.equals("services/resultsFromAllLabs")) {
				ObjectNode reply = resultReply(null);
				reply.putArray("results");
				sendJson(ex, reply);
			} else if (m.matches() && m.group(2).equals("results")) {
				ObjectNode reply = resultReply(m.group(1));
				sendMultipart(ex, reply, Map.of());
			} else if (m.matches()) {
				orders(ex);
			} else {
				send(ex, 404, "application/json", error("Unknown path: " + path));
			}
		} catch (Exception e) {
			send(ex, 500, "application/json", error(String.valueOf(e.getMessage())));
		}
	}

	private void login(HttpExchange ex) throws IOException {
		JsonNode body = om.readTree(ex.getRequestBody());
		// Any non-empty username and password gets a token in this stub, whereas the real service
		// checks the credentials. Tokens stay valid in memory until logout, even though the reply
		// says they expire in 3600 seconds.
		if (body.path("username").asText("").isEmpty() || body.path("password").asText("").isEmpty()) {
			send(ex, 401, "application/json", error("Invalid credentials"));
			return;
		}
		String token = UUID.randomUUID().toString();
		tokens.add(token);
		sendJson(ex, om.createObjectNode().put("access_token", token).put("token_type", "Bearer")
				.put("expires_in", 3600));
	}

	/**
	 * Reads the OrdersRequest JSON part and every file part, and answers one ACK file per
	 * received order: AA for a readable ORM^O01, AE (and a failed_orders entry) otherwise.
	 */
	private void orders(HttpExchange ex) throws Exception {
		String contentType = ex.getRequestHeaders().getFirst("Content-Type");
		String boundary = param(contentType, "boundary");
		if (boundary == null) {
			send(ex, 400, "application/json", error("multipart/form-data expected"));
			return;
		}
		JsonNode request = null;
		Map<String, byte[]> files = new LinkedHashMap<>();
		MIMEMessage mime = new MIMEMessage(ex.getRequestBody(), boundary);
		for (MIMEPart part : mime.getAttachments()) {
			List<String> cd = part.getHeader("Content-Disposition");
			String disposition = cd == null || cd.isEmpty() ? "" : cd.get(0);
			byte[] data;
			try (InputStream in = part.readOnce()) {
				data = in.readAllBytes();
			}
			String filename = param(disposition, "filename");
			if (filename != null) {
				files.put(filename, data);
				receivedOrders.put(filename, new String(data, StandardCharsets.UTF_8));
			}
			else if ("OrdersRequest".equals(param(disposition, "name")))
				request = om.readTree(data);
		}
		if (request == null) {
			send(ex, 400, "application/json", error("Part OrdersRequest missing"));
			return;
		}

		ObjectNode reply = om.createObjectNode();
		reply.put("batch_id", request.path("batch_id").asText(null));
		reply.put("ack_datetime", now());
		ArrayNode successful = reply.putArray("successful_orders");
		ArrayNode failed = reply.putArray("failed_orders");
		Map<String, byte[]> acks = new LinkedHashMap<>();
		try (HapiContext context = new DefaultHapiContext()) {
			context.setValidationContext(ValidationContextFactory.noValidation());
			for (JsonNode sent : request.path("order_files_sent")) {
				String name = sent.asText();
				byte[] file = files.get(name);
				if (file == null) {
					failed.addObject().put("order_file_received", name).put("error_message", "File part missing");
					continue;
				}
				String ackName = name + ".ACK";
				String error = null;
				String controlId = name;
				try {
					Message msg = context.getPipeParser().parse(new String(file, StandardCharsets.UTF_8));
					Terser terser = new Terser(msg);
					controlId = terser.get("/MSH-10");
					if (!"ORM".equals(terser.get("/MSH-9-1")) || !"O01".equals(terser.get("/MSH-9-2")))
						error = "Not an ORM^O01 message";
				} catch (Exception e) {
					error = "Unreadable HL7: " + e.getMessage();
				}
				acks.put(ackName, ack(controlId, error).getBytes(StandardCharsets.UTF_8));
				if (error == null)
					successful.addObject().put("order_file_received", name).put("ack_file_returned", ackName);
				else
					failed.addObject().put("order_file_received", name).put("error_message", error);
			}
		}
		reply.put("is_error", false);
		reply.putNull("error_message");
		sendMultipart(ex, reply, acks);
	}

	private ObjectNode resultReply(String labcode) {
		ObjectNode reply = om.createObjectNode();
		if (labcode != null) {
			reply.put("labcode", labcode);
			reply.put("status_code", "OK");
			reply.putArray("results_files");
			reply.putNull("results_summary_file");
		}
		reply.put("batch_id", UUID.randomUUID().toString());
		reply.put("ack_datetime", now());
		reply.put("is_error", false);
		reply.putNull("error_message");
		return reply;
	}

	/**
	 * HL7 ACK in ER7 with CR segment ends; MSA-1 is AA, or AE with an ERR segment when error is
	 * set.
	 */
	private static String ack(String controlId, String error) {
		String ts = OffsetDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
		StringBuilder sb = new StringBuilder("MSH|^~\\&|FETCHAPI|SONIC|CYLELOR||").append(ts)
				.append("||ACK^O01|ACK").append(System.nanoTime()).append("|P|2.3.1\r")
				.append("MSA|").append(error == null ? "AA" : "AE").append('|')
				.append(escape(controlId)).append('\r');
		if (error != null)
			sb.append("ERR|^^^207&").append(escape(error)).append("&HL70357\r");
		return sb.toString();
	}

	private static String escape(String s) {
		return s == null ? "" : s.replaceAll("[|^~\\\\&\r\n]", " ");
	}

	private static String now() {
		return OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
	}

	/**
	 * Value of a header parameter such as boundary, name or filename, quoted or not.
	 */
	private static String param(String header, String key) {
		if (header == null)
			return null;
		Matcher m = PARAM.matcher(header);
		while (m.find()) {
			if (m.group(1).equalsIgnoreCase(key))
				return m.group(3) != null ? m.group(3) : m.group(2);
		}
		return null;
	}

	private byte[] error(String message) throws IOException {
		return om.writeValueAsBytes(om.createObjectNode().put("is_error", true).put("error_message", message));
	}

	private void sendJson(HttpExchange ex, JsonNode json) throws IOException {
		send(ex, 200, "application/json", om.writeValueAsBytes(json));
	}

	/**
	 * multipart/mixed reply: the JSON part first, then one octet-stream part per file.
	 */
	private void sendMultipart(HttpExchange ex, JsonNode json, Map<String, byte[]> files) throws IOException {
		String boundary = "fetchapi-" + UUID.randomUUID();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		part(bos, boundary, "Content-Type: application/json\r\n", om.writeValueAsBytes(json));
		for (Map.Entry<String, byte[]> file : files.entrySet())
			part(bos, boundary, "Content-Type: application/octet-stream\r\nContent-Disposition: attachment; filename=\""
					+ file.getKey() + "\"\r\n", file.getValue());
		bos.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.US_ASCII));
		send(ex, 200, "multipart/mixed; boundary=" + boundary, bos.toByteArray());
	}

	private static void part(ByteArrayOutputStream bos, String boundary, String headers, byte[] body) throws IOException {
		bos.write(("--" + boundary + "\r\n" + headers + "\r\n").getBytes(StandardCharsets.US_ASCII));
		bos.write(body);
		bos.write("\r\n".getBytes(StandardCharsets.US_ASCII));
	}

	private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
