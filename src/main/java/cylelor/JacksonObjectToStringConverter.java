package cylelor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.util.StdConverter;

/**
 * Keeps a JSON value of a request body as its JSON text, for fields stored as a string.
 */
public class JacksonObjectToStringConverter extends StdConverter<JsonNode, String> {

	@Override
	public String convert(JsonNode value) {
		return value == null || value.isNull() ? null : value.toString();
	}
}
