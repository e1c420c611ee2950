/*
 * Records one alignment between two PatientImages as the transform values angle, scale, tx and ty,
 * together with a creation time and the implementation and version that produced it. Both image
 * links are declared not null, so an alignment is saved only with a left and a right image.
 */
package cylelor.model.analysis;

import java.util.Date;
import java.util.UUID;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.model.common.BaseEntity;
import cylelor.model.patientimage.PatientImage;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * The transformation that maps the right image's lesion onto the left one's.
 */
@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@Table(name = "image_alignment")
@NoArgsConstructor
@SuperBuilder
@Getter
@Setter
public class ImageAlignment extends BaseEntity {

	public static final String REST_COLLECTION_RESOURCE_REL = "imageAlignments";
	public static final String REST_PATH = "imageAlignments";

	/**
	 * Both sides are plain many-to-one links, so one PatientImage can take part in many
	 * alignments, on either side.
	 */
	@ManyToOne
	@JoinColumn(name = "left_patient_image_identifier", nullable = false)
	private PatientImage leftPatientImage;

	@ManyToOne
	@JoinColumn(name = "right_patient_image_identifier", nullable = false)
	private PatientImage rightPatientImage;

	/**
	 * TIMESTAMP keeps both date and time of day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "created_at")
	private Date createdAt;

	/**
	 * Stays null unless it is set through the builder or the setter, as createdAt and version do.
	 */
	private UUID implementation;

	private String version;

	/**
	 * Boxed, so each transform value may be null in a stored row.
	 */
	private Double angle;

	private Double scale;

	private Double tx;

	private Double ty;
}
