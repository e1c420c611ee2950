/*
 * Requests expose the relative service path they are sent to.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi.entities;

public interface FetchApiRequest {

  public String getPath();

}
