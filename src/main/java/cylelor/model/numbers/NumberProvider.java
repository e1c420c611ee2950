/*
 * Stores one number_provider row with a name, an hl7Identifier and a Country linked through
 * country_identifier. The link is many-to-one, so several providers can share one Country, and all
 * three values may be null.
 */
package cylelor.model.numbers;

import javax.persistence.*;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.model.common.BaseEntity;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;
import cylelor.model.common.Country;

@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@Table(name = "number_provider")
@NoArgsConstructor
@SuperBuilder
@Getter
@Setter
public class NumberProvider extends BaseEntity {

	public static final String REST_COLLECTION_RESOURCE_REL = "numberProvider";
	public static final String REST_PATH = "numberProvider";

	private String name;

	private String hl7Identifier;

	@ManyToOne
	@JoinColumn(name = "country_identifier")
	private Country country;
}
