/*
 * Holds one lab's reply to a results check, filled by Jackson straight from JSON keys that match
 * the snake_case field names, because getter and setter detection is turned off. The no-argument
 * constructor serves deserialization and leaves the raw response null. The other constructor keeps
 * the JAX-RS response so that ResponseBase can report its status and body.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi.entities;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.logic.service.sonic_healthcare.fetchapi.Labcode;

import java.time.ZonedDateTime;
import java.util.List;

import javax.ws.rs.core.Response;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class CheckLabResponse extends ResponseBase {

  private Labcode labcode;
  private String status_code;
  private String batch_id;
  private ZonedDateTime ack_datetime;
  /**
   * Null, not empty, when the JSON has no results_files entry; the getter returns the list as
   * stored.
   */
  private List<String> results_files;
  private String results_summary_file;
  /**
   * A primitive, so it is false whenever the JSON omits the key and is never null.
   */
  private boolean is_error;
  private String error_message;

  public CheckLabResponse() {

  }

  public CheckLabResponse(Response originalResponse) {
    super(originalResponse);
  }

  public Labcode getLabcode() {
    return labcode;
  }

  public void setLabcode(Labcode labcode) {
    this.labcode = labcode;
  }

  public String getStatus_code() {
    return status_code;
  }

  public void setStatus_code(String status_code) {
    this.status_code = status_code;
  }

  public String getBatchId() {
    return batch_id;
  }

  public void setBatchId(String batch_id) {
    this.batch_id = batch_id;
  }

  public ZonedDateTime getAckDatetime() {
    // Returns the stored value unchanged, null included.
    return (ack_datetime != null ? ack_datetime : null);
  }

  public void setAckDatetime(ZonedDateTime ack_datetime) {
    this.ack_datetime = (ack_datetime != null ? ack_datetime : null);
  }

  public List<String> getResultsFiles() {
    return results_files;
  }

  public void setResultsFiles(List<String> results_files) {
    this.results_files = results_files;
  }

  public String getResultSummaryFile() {
    return results_summary_file;
  }

  public void setResultsSummaryFile(String results_summary_file) {
    this.results_summary_file = results_summary_file;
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

}
