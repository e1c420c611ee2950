/*
 * Request for one lab's results. The version goes to RequestBase and into the body, while the lab
 * code only builds the path.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi.entities;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;

import cylelor.logic.service.sonic_healthcare.fetchapi.Labcode;

/**
 * Asks one lab for its results. The body holds only the client name and version; the lab code
 * goes into the path.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class CheckLabRequest extends RequestBase {

  @JsonIgnore
  private Labcode labCode;

  public CheckLabRequest(String version, Labcode labCode) {
    super(version);
    this.labCode = labCode;
  }

  @Override
  public String getPath() {
    // Uses the enum constant's name as it stands, so a Labcode named X gives services/X/results. A
    // null lab code throws here.
    return "services/" + labCode.name() + "/results";
  }

}
