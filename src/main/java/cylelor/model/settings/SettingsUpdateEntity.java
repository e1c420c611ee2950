/*
 * A plain carrier with no table; value is typed Object, so JSON numbers, booleans and text all
 * bind.
 */
package cylelor.model.settings;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Body of PUT /settings: the setting and its new value; a null value resets it to its default.
 */
@Getter
@Setter
@NoArgsConstructor
public class SettingsUpdateEntity {

	private ServerSettings name;

	private Object value;
}
