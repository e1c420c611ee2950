/*
 * Shared base for requests that carry the client software name and version; subclasses pass the
 * version to this constructor and implement getPath.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi.entities;

public abstract class RequestBase implements FetchApiRequest {

  /**
   * Fixed default name; only setClientSoftwareName changes it.
   */
  private String client_software_name = "CYLELOR";

  private String client_software_version;

  public RequestBase(String version) {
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
