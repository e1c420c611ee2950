/*
 * Stores one text value per ServerSettings constant. JSON goes through the Lombok getters here,
 * since no field detection is configured.
 */
package cylelor.model.settings;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import cylelor.model.common.BaseEntity;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One stored server setting; a setting without a row has its default value.
 */
@Entity
@Access(AccessType.FIELD)
@Table(name = "settings")
@NoArgsConstructor
@Getter
@Setter
public class Settings extends BaseEntity {

	/**
	 * Saved as the constant's name; the unique column refuses a second row for the same setting.
	 */
	@Enumerated(EnumType.STRING)
	@Column(nullable = false, unique = true)
	private ServerSettings name;

	private String value;
}
