/*
 * Holds the status code and body text of an HTTP response, with Lombok generating the getters,
 * setters and no-argument constructor.
 */
package cylelor.utils.http;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Status code and body of an HTTP response.
 */
@Getter
@Setter
@NoArgsConstructor
public class SimpleHttpResponse {

	private int status;

	private String body;
}
