/*
 * Holds the reply to an order submission, deserialized by Jackson from snake_case JSON keys that
 * match its fields, with successful and failed orders kept in separate lists. The acknowledgement
 * files are not part of the JSON: they are attached afterwards through addAckFile or setAckFiles
 * and read back through getAckFiles.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi.entities;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.ws.rs.core.Response;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class EOrderResponse extends ResponseBase {

  private String batch_id;
  private ZonedDateTime ack_datetime;
  private List<SuccessfulOrders> successful_orders;
  private List<FailedOrders> failed_orders;
  /**
   * A primitive, so it is false when the JSON omits the key.
   */
  private boolean is_error;
  private String error_message;

  /**
   * Starts null and is created on the first addAckFile call; setAckFiles may set it to any list,
   * null included.
   */
  @JsonIgnore
  private List<File> ackFiles;

  public EOrderResponse() {
    super(null);
  }

  public EOrderResponse(Response originalResponse) {
    super(originalResponse);
  }

  public String getBatchId() {
    return batch_id;
  }

  public void setBatchId(String batch_id) {
    this.batch_id = batch_id;
  }

  public ZonedDateTime getAckDatetime() {
    return ack_datetime;
  }

  public void setAckDatetime(ZonedDateTime ack_datetime) {
    this.ack_datetime = ack_datetime;
  }

  public List<SuccessfulOrders> getSuccessfulOrders() {
    return successful_orders;
  }

  public void setSuccessfulOrders(List<SuccessfulOrders> successful_orders) {
    this.successful_orders = successful_orders;
  }

  public List<FailedOrders> getFailedOrders() {
    return failed_orders;
  }

  public void setFailedOrders(List<FailedOrders> failed_orders) {
    this.failed_orders = failed_orders;
  }

  public boolean isError() {
    return is_error;
  }

  public void setIsError(boolean is_error) {
    this.is_error = is_error;
  }

  public String getErrorMessage() {
    return error_message;
  }

  public void setErrorMessage(String error_message) {
    this.error_message = error_message;
  }

  public void addAckFile(File file) {
    if (ackFiles == null)
      ackFiles = new ArrayList<File>();
    ackFiles.add(file);
  }

  public void setAckFiles(List<File> ackFiles) {
    this.ackFiles = ackFiles;
  }

  public List<File> getAckFiles() {
    // When nothing was added this returns Collections.emptyList(), which rejects add, so new files
    // must go through addAckFile rather than through the returned list.
    return (ackFiles != null ? ackFiles : Collections.emptyList());
  }

}
