/*
 * handle accepts only POST: it reads the "image" field, decodes it from base64 and passes the
 * picture to classify, answering 405 for other methods and 400 when the base64 or JSON is bad or
 * ImageIO cannot read the bytes. classify samples at most a 64 by 64 grid. It splits the cells at
 * the mean darkness and turns their colour spread and contrast into three sigmoid scores. Each
 * score's probability_norm is that score divided by the sum of all three. All labels share one
 * attention map, which is zero everywhere for a uniform image.
 */
package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * STAND-IN for the outside lesion classifier server (POST /predict, used by LesionClassifier).
 * It takes {"image": base64 image file, ...} and answers
 * {"data": [{"label", "probability", "probability_norm", "benign_malignant", "attention_map"}]},
 * computed from the image: the attention map marks the dark (pigmented) parts, and the label
 * scores come from the contrast and the colour variety of those parts. Not a diagnosis.
 * Run it with {@link #main} (port 43210 unless given) or {@link #start} in tests.
 */
public class LesionClassifierStub {

	private static final int MAP_SIZE = 64;
	private static final ObjectMapper MAPPER = new ObjectMapper();

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : StubServers.LESION_CLASSIFIER_PORT);
	}

	/** Starts the server on the loopback address; stop it with {@code stop(0)}. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/predict", LesionClassifierStub::handle);
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				send(exchange, 405, Map.of("error", "POST only"));
				return;
			}
			JsonNode request = MAPPER.readTree(exchange.getRequestBody());
			String image = request.path("image").asText("");
			BufferedImage bi = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(image)));
			if (bi == null) {
				send(exchange, 400, Map.of("error", "image is not a readable picture"));
				return;
			}
			send(exchange, 200, Map.of("data", classify(bi)));
		} catch (IllegalArgumentException | IOException e) {
			send(exchange, 400, Map.of("error", String.valueOf(e.getMessage())));
		}
	}

	private static void send(HttpExchange exchange, int status, Object body) throws IOException {
		byte[] bytes = MAPPER.writeValueAsString(body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}

	/** Scores three labels from a downscaled darkness map of the image. */
	static List<Map<String, Object>> classify(BufferedImage bi) {
		int w = Math.min(MAP_SIZE, bi.getWidth()), h = Math.min(MAP_SIZE, bi.getHeight());
		double[] dark = new double[w * h];
		int[][] rgb = new int[w * h][];
		double mean = 0;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int argb = bi.getRGB(x * bi.getWidth() / w, y * bi.getHeight() / h);
				int r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
				rgb[y * w + x] = new int[] { r, g, b };
				dark[y * w + x] = 255 - (0.299 * r + 0.587 * g + 0.114 * b);
				mean += dark[y * w + x] / dark.length;
			}
		}
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		for (double d : dark) {
			min = Math.min(min, d);
			max = Math.max(max, d);
		}
		// pigmented part: darker than the mean; its colour spread and contrast drive the scores
		double[] sum = new double[3], sumSq = new double[3];
		int n = 0;
		double lesionDark = 0, skinDark = 0;
		for (int i = 0; i < dark.length; i++) {
			if (dark[i] > mean) {
				for (int c = 0; c < 3; c++) {
					sum[c] += rgb[i][c];
					sumSq[c] += (double) rgb[i][c] * rgb[i][c];
				}
				lesionDark += dark[i];
				n++;
			} else {
				skinDark += dark[i];
			}
		}
		double spread = 0;
		for (int c = 0; c < 3 && n > 0; c++) {
			spread += Math.sqrt(Math.max(0, sumSq[c] / n - Math.pow(sum[c] / n, 2))) / 3;
		}
		double contrast = n == 0 || n == dark.length ? 0 : lesionDark / n - skinDark / (dark.length - n);

		double melanoma = sigmoid(spread / 12 + contrast / 60 - 4);
		double nevus = sigmoid(2 - spread / 15);
		double keratosis = sigmoid(contrast / 50 - spread / 20 - 2);
		double total = melanoma + nevus + keratosis;

		List<List<int[]>> attention = new ArrayList<>();
		for (int y = 0; y < h; y++) {
			List<int[]> row = new ArrayList<>();
			for (int x = 0; x < w; x++) {
				int v = max > min ? (int) Math.round(255 * (dark[y * w + x] - min) / (max - min)) : 0;
				row.add(new int[] { v, 0, 255 - v, 255 });
			}
			attention.add(row);
		}
		List<Map<String, Object>> labels = new ArrayList<>();
		labels.add(label("melanoma", melanoma, total, 1, attention));
		labels.add(label("nevus", nevus, total, 0, attention));
		labels.add(label("seborrheic_keratosis", keratosis, total, 0, attention));
		return labels;
	}

	private static Map<String, Object> label(String name, double p, double total, int malignant, Object attention) {
		Map<String, Object> label = new LinkedHashMap<>();
		label.put("label", name);
		label.put("probability", p);
		label.put("probability_norm", p / total);
		label.put("benign_malignant", malignant);
		label.put("attention_map", attention);
		return label;
	}

	private static double sigmoid(double x) {
		return 1 / (1 + Math.exp(-x));
	}
}
