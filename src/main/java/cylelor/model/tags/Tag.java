/*
 * Stores a tag as a single name next to the inherited identifier. Nothing here requires the name
 * to be present or unique, and JSON binds to the fields directly.
 */
package cylelor.model.tags;

import javax.persistence.*;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.model.common.BaseEntity;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;


@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@Table(name = "tag")
@NoArgsConstructor
@SuperBuilder
@Getter
@Setter
public class Tag extends BaseEntity {

	public static final String REST_COLLECTION_RESOURCE_REL = "tags";
	public static final String REST_PATH = "tags";

	private String name;
}
