/*
 * Read-only entry of the successful_orders list in a reply. Jackson fills the snake_case fields
 * directly, and the camelCase getters expose them. A missing key leaves its value null.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi.entities;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * One entry of successful_orders: the order file taken and the name of the ack file part sent
 * back for it.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class SuccessfulOrders {

  private String order_file_received;
  private String ack_file_returned;

  public String getOrderFileReceived() {
    return order_file_received;
  }

  public String getAckFileReturned() {
    return ack_file_returned;
  }

}
