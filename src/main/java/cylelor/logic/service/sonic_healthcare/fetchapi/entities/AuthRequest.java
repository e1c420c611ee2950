/*
 * Body of the login call. Jackson writes the four constructor values under their field names, and
 * getPath gives the relative endpoint path.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi.entities;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * Login body; only fields are mapped, so the JSON keys are the snake_case field names.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AuthRequest implements FetchApiRequest {

  /**
   * Set once in the constructor. No getters exist, so Jackson reaches the values only through
   * field access.
   */
  private String username;
  private String password;
  private String client_id;
  private String client_secret;

  public AuthRequest(String username, String password, String client_id, String client_secret) {
    this.username = username;
    this.password = password;
    this.client_id = client_id;
    this.client_secret = client_secret;
  }

  @Override
  public String getPath() {
    return "auth/login";
  }

}
