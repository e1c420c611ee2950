/*
 * Body of the password change call. The camelCase arguments are stored in snake_case fields, and
 * Jackson writes those as the JSON keys.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi.entities;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * Only fields are mapped, so the JSON keys are the snake_case field names.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ChangePasswordRequest implements FetchApiRequest {

  private String username;
  private String old_password;
  private String new_password;

  /**
   * Arguments come in the order username, old password, new password. All three are Strings, so
   * the compiler does not catch a swap of the last two.
   */
  public ChangePasswordRequest(String username, String oldPassword, String newPassword) {
    this.username = username;
    this.old_password = oldPassword;
    this.new_password = newPassword;
  }

  @Override
  public String getPath() {
    return "auth/changePassword";
  }

}
