/*
 * Request for the logout call. getPath returns its relative endpoint path, and the class carries
 * no other data.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi.entities;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * Has no fields, so the body is {}; the token travels in the Token header.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class LogoutRequest implements FetchApiRequest {

  @Override
  public String getPath() {
    return "auth/logout";
  }

}
