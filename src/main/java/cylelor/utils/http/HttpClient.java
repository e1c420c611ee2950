package cylelor.utils.http;

import cylelor.utils.StreamHelper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * JSON client over HttpURLConnection. Failures are logged and returned as null rather than thrown.
 */
@Service
public class HttpClient {

    private final Logger log;

    public HttpClient() {
        log = LoggerFactory.getLogger(HttpClient.class);
    }

    private static final ObjectMapper om = new ObjectMapper();

    /**
     *
     * @param urlString The URL String.
     * @param body The request body. Will be converted to JSON.
     * @param header Request header Map.
     * @param queryParams Query parameter Map.
     * @param responseType Response type (custom class, list or object).
     * @param <T> The return/response type.
     * @return The response body converted to the response type, or null on failure.
     */
    public <T> T postJson(String urlString, Object body, Map<String, String> header, Map<String, String> queryParams, Class<T> responseType) {
        try {
            // Writes into the caller's map, so it must be mutable and non-null.
            header.put("Content-Type", "application/json");

            String jsonBody = new ObjectMapper().writeValueAsString(body);

            SimpleHttpResponse resp = doRequest(urlString, jsonBody, header, queryParams, "POST");
            return processResponse(resp, responseType);
        } catch (JsonProcessingException e) {
            log.error(e.getMessage());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sends a GET request and converts the response body to the given type.
     *
     * @param urlString The URL String.
     * @param header Request header Map.
     * @param queryParams Query parameter Map.
     * @param responseType Response type (custom class, list or object).
     * @param <T> The return/response type.
     * @return The response body converted to the response type, or null on failure.
     */
    public <T> T getJson(String urlString, Map<String, String> header, Map<String, String> queryParams, Class<T> responseType){
        try {
            // header must not be null, since connect iterates it. A null body means no output
            // stream is opened.
            SimpleHttpResponse resp = doRequest(urlString, null, header, queryParams, "GET");
            return processResponse(resp, responseType);
        } catch (JsonProcessingException e) {
            log.error(e.getMessage());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Creates a request-build for the given parameters depending on the method type. Furthermore, the response status
     * and body are stored in the <code>SimpleHttpResponse</code> object.
     *
     * @return HTTP response.
     */
    private SimpleHttpResponse doRequest(String urlString, String body, Map<String, String> header, Map<String, String> queryParams, String method) {
        HttpURLConnection conn = null;
        SimpleHttpResponse response = new SimpleHttpResponse();

        try {
            String completeUrlString = buildUrlString(urlString, queryParams);
            conn = connect(completeUrlString, header, method);

            if (body != null) {
                sendBody(body, conn.getOutputStream());
            }


            response.setStatus(conn.getResponseCode());
            response.setBody(readResponse(conn));
        } catch (IOException e) {
            // Status is recovered from the connection when reading fails. If the URL or connection
            // could not be built, conn is null, the call throws, and the status becomes -1. The
            // body stays unset.
            try {
                response.setStatus(conn.getResponseCode());
            } catch (Exception f) {
                response.setStatus(-1);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    /**
     * Appends the query parameters to the URL.
     */
    private String buildUrlString(String url, Map<String, String> params) {

        if (params == null || params.isEmpty())
            return url;

        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("?");
        // Keys are appended as given and values URL-encoded, in map order. Example: {a=1, b=x y}
        // gives url?a=1&b=x+y once the trailing "&" is removed.
        for (String key : params.keySet()) {
            urlBuilder.append(key);
            urlBuilder.append("=");
            urlBuilder.append(URLEncoder.encode(params.get(key), StandardCharsets.UTF_8));
            urlBuilder.append("&");
        }
        urlBuilder.deleteCharAt(urlBuilder.length() - 1);

        return urlBuilder.toString();
    }

    /**
     * Sets the presumption, that this is a JSON communication. Set and adds also all other header keys.
     */
    private HttpURLConnection connect(String urlString, Map<String, String> header, String method) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod(method);
        conn.setRequestProperty("Content-Type", "application/json");

        // Custom header.
        for (String key : header.keySet()) {
            // Applied after the default, so a caller's Content-Type replaces it.
            conn.setRequestProperty(key, header.get(key));
        }

        return conn;
    }

    /**
     * Sends the body to the given output stream and closing it afterwards.
     */
    private void sendBody(String body, OutputStream output) throws IOException {
        DataOutputStream out = new DataOutputStream(output);
        out.write(body.getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    /**
     * Reads the Response from the connection and returns it as a string.
     */
    private String readResponse(URLConnection conn) throws IOException {
        // The whole body is read, up to the end of the stream, whatever the Content-Length.
        return StreamHelper.transferStreamToString(conn.getInputStream(), StandardCharsets.UTF_8);
    }

    private <T> T processResponse(SimpleHttpResponse resp, Class<T> responseType) throws JsonProcessingException {
        if (responseIsFaulty(resp) || resp.getBody() == null) return null;

        // An empty body parses as an empty list for List and an empty map for Object. String
        // returns the raw body unparsed.
        if (resp.getBody().isEmpty() && responseType == List.class) {
            resp.setBody("[]");
        } else if (resp.getBody().isEmpty() && responseType == Object.class) {
            resp.setBody("{}");
        } else if (responseType == String.class) {
            return (T) resp.getBody();
        }

        return om.readValue(resp.getBody(), responseType);
    }

    private boolean responseIsFaulty(SimpleHttpResponse resp) {
        boolean isFaulty = false;

        // Only -1, 400 and 500 count as faulty. Every other status goes on to parsing.
        switch (resp.getStatus()) {
            case -1:
                isFaulty = true;
                log.error("HttpClient failure.");
                break;
            case 400:
            case 500:
                isFaulty = true;
                log.error(String.format("Bad response. Status code is %d.", resp.getStatus()));
                break;
            default:
                break;
        }

        return isFaulty;
    }

}
