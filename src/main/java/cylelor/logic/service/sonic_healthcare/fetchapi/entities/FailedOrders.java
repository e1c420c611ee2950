/*
 * Read-only entry of the failed_orders list in a reply. Jackson fills the snake_case fields
 * directly, and the camelCase getters expose them. A value stays null when its key is absent.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi.entities;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * One entry of failed_orders: the order file the server could not take, and why.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class FailedOrders {

  private String order_file_received;
  private String error_message;

  public String getOrderFileReceived() {
    return order_file_received;
  }

  public String getErrorMessage() {
    return error_message;
  }

}
