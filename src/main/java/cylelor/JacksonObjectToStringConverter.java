/*
 * A Jackson converter that turns a parsed JSON node into the string stored for a field.
 */
package cylelor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.util.StdConverter;

/**
 * Keeps a JSON value of a request body as its JSON text, for fields stored as a string; a string
 * value (as such fields are written out) is kept as it is.
 */
public class JacksonObjectToStringConverter extends StdConverter<JsonNode, String> {

	@Override
	public String convert(JsonNode value) {
		// A JSON string "abc" yields abc without quotes, an object {"a":1} yields the text
		// {"a":1}, and JSON null yields null.
		return value == null || value.isNull() ? null : value.isTextual() ? value.asText() : value.toString();
	}
}
