/*
 * Responses keep the raw JAX-RS response and expose its HTTP status and body as text.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi.entities;

import javax.ws.rs.core.Response;

public interface FetchApiResponse {

  public void setOriginalResonse(Response originalResponse);

  public Response getOriginalResonse();

  public int getStatus();

  public String getResponseBodyAsString();

}
