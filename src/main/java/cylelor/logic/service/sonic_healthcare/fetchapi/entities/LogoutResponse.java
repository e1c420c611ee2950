/*
 * The empty constructor serves parsing, and the other passes the raw JAX-RS Response on to
 * ResponseBase.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi.entities;

import javax.ws.rs.core.Response;

/**
 * Wraps the raw reply of a logout; its body is never parsed.
 */
public class LogoutResponse extends ResponseBase {

  public LogoutResponse() {
    super();
  }

  public LogoutResponse(Response originalResponse) {
    super(originalResponse);
  }

}
