/*
 * Builds an order submission. The JSON part carries the client fields, the batch id and the list
 * of order file names. The lab code and the file body parts are excluded from JSON and are used
 * for the path and the multipart body instead. addOrderFile keeps the name list and the part list
 * aligned index by index.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi.entities;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;

import cylelor.logic.service.sonic_healthcare.fetchapi.Labcode;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.glassfish.jersey.media.multipart.BodyPart;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class EOrderRequest extends RequestBase {

  @JsonIgnore
  private Labcode labCode;

  private String batch_id;

  private List<String> order_files_sent;

  @JsonIgnore
  private List<BodyPart> bodyParts;

  public EOrderRequest(String version, Labcode labCode) {
    super(version);
    this.order_files_sent = new ArrayList<String>();
    this.bodyParts = new ArrayList<BodyPart>();
    this.labCode = labCode;
    // Each new request gets a fresh random UUID as its batch id, unless setBatchId replaces it
    // later.
    this.batch_id = UUID.randomUUID().toString();
  }

  @Override
  public String getPath() {
    // A null lab code passed to the constructor makes this throw NullPointerException.
    return "services/" + labCode.name() + "/orders";
  }

  public String getBatchId() {
    return batch_id;
  }

  public void setBatchId(String batch_id) {
    this.batch_id = batch_id;
  }

  public List<String> getOrderFilesSent() {
    return order_files_sent;
  }

  public void addOrderFile(String name, BodyPart bodyPart) {
    this.order_files_sent.add(name);
    this.bodyParts.add(bodyPart);
  }

  public List<BodyPart> getBodyParts() {
    return bodyParts;
  }

}
