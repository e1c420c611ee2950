/*
 * Holds the token parsed from the login reply and decides from it whether a new login is needed.
 * The received time is taken when Jackson creates the object, just before the fields are filled.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi.entities;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.Instant;

/**
 * Access token of a login. expires_in counts seconds from the moment the reply was parsed.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AuthResponse extends ResponseBase {

  /**
   * The token is treated as expired this many seconds early, so it does not run out mid-call.
   */
  private static final long EXPIRY_MARGIN_SECONDS = 60;

  private String access_token;
  private long expires_in;

  @JsonIgnore
  private Instant received = Instant.now();

  public AuthResponse() {
    super();
  }

  public String getAccessToken() {
    return access_token;
  }

  /**
   * True with no token, or once expires_in (less the margin) has passed since parsing.
   */
  public boolean isExpired() {
    // With expires_in 3600, the token counts as expired 3540 seconds after parsing. With
    // expires_in missing or at most 60, it counts as expired almost at once.
    return access_token == null
        || Instant.now().isAfter(received.plusSeconds(expires_in - EXPIRY_MARGIN_SECONDS));
  }

}
