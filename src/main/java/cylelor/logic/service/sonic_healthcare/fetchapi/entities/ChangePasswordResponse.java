/*
 * Reply type of the password change call. It adds nothing to ResponseBase and only gives the reply
 * a type of its own to be parsed into.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi.entities;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * No field of the reply is read; the raw response is attached by the endpoint.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ChangePasswordResponse extends ResponseBase {

  public ChangePasswordResponse() {
    super();
  }

}
