/*
 * Wraps the raw JAX-RS response and answers status and body from it, with fallbacks when none is
 * stored.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi.entities;

import javax.ws.rs.core.Response;

public abstract class ResponseBase implements FetchApiResponse {

  private Response originalResponse;

  public ResponseBase() {
    this(null);
  }

  public ResponseBase(Response originalResponse) {
    setOriginalResonse(originalResponse);
  }

  @Override
  public Response getOriginalResonse() {
    return originalResponse;
  }

  @Override
  public void setOriginalResonse(Response originalResponse) {
    this.originalResponse = originalResponse;
  }

  @Override
  public int getStatus() {
    // Zero stands for no stored response, for example after the no-argument constructor.
    return (originalResponse != null ? originalResponse.getStatus() : 0);
  }

  @Override
  public String getResponseBodyAsString() {
    // readEntity consumes the entity stream, so unless the response was buffered a second call
    // fails.
    return (originalResponse != null ? originalResponse.readEntity(String.class) : null);
  }

}
