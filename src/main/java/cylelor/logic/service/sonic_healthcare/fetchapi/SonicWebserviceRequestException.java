/*
 * Checked exception for failed Sonic web service calls, optionally holding the JAX-RS Response so
 * callers can inspect the reply. Only the message-and-response constructor or setResponse sets
 * that response; every other constructor leaves it null.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi;

import javax.ws.rs.core.Response;

public class SonicWebserviceRequestException extends Exception {

	private static final long serialVersionUID = 3885451576787584001L;

    /**
     * Transient, so the response is dropped when the exception is serialized and reads back as
     * null afterwards.
     */
    private transient Response response;

    public SonicWebserviceRequestException() {
        super();
    }

    public SonicWebserviceRequestException(final String message, final Response response) {
        super(message);
        setResponse(response);
    }
    
    public SonicWebserviceRequestException(final String message) {
        super(message);
    }
    
    public SonicWebserviceRequestException(final Throwable cause) {
        super(cause);
    }

    public SonicWebserviceRequestException(final String message, final Throwable cause) {
        super(message, cause);
    }

	public Response getResponse() {
		return response;
	}

	public void setResponse(Response response) {
		this.response = response;
	}
}
