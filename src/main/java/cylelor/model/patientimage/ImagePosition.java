/*
 * Stores one placement row of a PatientImage: a view number, x, y, angle, scaleX and scaleY. Many
 * positions can belong to one image through patient_image_identifier.
 */
package cylelor.model.patientimage;

import javax.persistence.*;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;

import cylelor.model.common.BaseEntity;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;


@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@Table(name = "image_position")
@NoArgsConstructor
@SuperBuilder
@Getter
@Setter
public class ImagePosition extends BaseEntity {

	public static final String REST_COLLECTION_RESOURCE_REL = "imagePositions";
	public static final String REST_PATH = "imagePositions";

	/**
	 * Not written to JSON: getImagePosition answers the position, and the image's positions
	 * would lead back here.
	 */
	@JsonIgnore
	@ManyToOne
	@JoinColumn(name = "patient_image_identifier")
	private PatientImage patientImage;

	/**
	 * Boxed values, so any of them may be null in a stored position.
	 */
	private Integer view;

	private Double x;

	private Double y;

	private Double angle;

	private Double scaleX;

	private Double scaleY;
}
