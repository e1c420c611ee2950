/*
 * Reply type of the all-labs results call. It declares no fields, so everything it carries comes
 * from ResponseBase.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi.entities;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * Parsed from the JSON reply of the all-labs results call; no field of it is read yet.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class CheckAllLabsResponse extends ResponseBase {

  public CheckAllLabsResponse() {
    super();
  }

}
