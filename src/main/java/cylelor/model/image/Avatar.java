/*
 * Persists an avatar row whose only data is a one-to-one link to an Image, beside the inherited
 * identifier. JSON and the builder both reach that link through the field.
 */
package cylelor.model.image;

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
@Table(name = "avatar")
@NoArgsConstructor
@SuperBuilder
@Getter
@Setter
public class Avatar extends BaseEntity {

	public static final String REST_COLLECTION_RESOURCE_REL = "avatars";
	public static final String REST_PATH = "avatars";

	/**
	 * Removing the avatar also removes its image, and so the image file.
	 */
	@OneToOne(orphanRemoval = true, cascade = CascadeType.REMOVE)
	private Image image;
}
