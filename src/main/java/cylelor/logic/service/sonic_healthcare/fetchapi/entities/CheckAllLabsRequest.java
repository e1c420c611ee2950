/*
 * Request body for the all-labs results call. Jackson serializes its fields directly under their
 * own snake_case names, because getters and setters are hidden from auto-detection, and getPath
 * supplies the fixed endpoint path. It carries the same two client fields as RequestBase but
 * declares them itself.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi.entities;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class CheckAllLabsRequest implements FetchApiRequest {

  /**
   * Defaults to a fixed client name; the constructor sets only the version.
   */
  private String client_software_name = "CYLELOR";

  private String client_software_version;

  @Override
  public String getPath() {
    return "services/resultsFromAllLabs";
  }

  public CheckAllLabsRequest(String version) {
    setClientSoftwareVersion(version);
  }

  public String getClientSoftwareName() {
    return client_software_name;
  }

  public void setClientSoftwareName(String client_software_name) {
    this.client_software_name = client_software_name;
  }

  public String getClientSoftwareVersion() {
    return client_software_version;
  }

  public void setClientSoftwareVersion(String client_software_version) {
    this.client_software_version = client_software_version;
  }

}
