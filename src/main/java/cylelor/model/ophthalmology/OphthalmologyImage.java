package cylelor.model.ophthalmology;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import cylelor.model.common.BaseEntity;
import cylelor.model.employee.Employee;
import cylelor.model.image.CubeFile;
import cylelor.model.image.ImageType;
import cylelor.repository.image.Imageable;

import java.util.Date;
import java.util.List;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.Valid;

import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;
import org.hibernate.annotations.SQLDeleteAll;
import org.hibernate.annotations.SortNatural;
import org.hibernate.annotations.Where;

/**
 * An entity representing a Ophthalmology image in the database. This Object is also used for the REST API.
 *
 */
@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
@Table(name = "ophthalmology_images")
@Where(clause = "deleted = 'false'")
@SQLDeleteAll(sql = "UPDATE ophthalmology_images SET deleted=true WHERE identifier = ?")
public class OphthalmologyImage extends BaseEntity implements Imageable, Comparable<OphthalmologyImage> {

	/**
	 * Rows whose deleted flag is true are filtered out of every query on this entity, and the
	 * delete-all statement only sets that flag instead of removing rows.
	 */
	public static final String REST_COLLECTION_RESOURCE_REL = "ophthalmologyImages";
	public static final String REST_PATH = "ophthalmologyImages";

	/**
	 * The creation date of this image information object.
	 */
	@Column(name = "created_at", nullable = false)
	private Date createdAt;

	/**
	 * The width of the original image represented by this image information object in pixels.
	 */
	@Valid
	private int width;

	/**
	 * The height of the original image represented by this image information object in pixels.
	 */
	@Valid
	private int height;

	/**
	 * The image type of this image.
	 */
	@Valid
	@Column(name = "image_type", nullable = false)
	@Enumerated(EnumType.STRING)
	private ImageType imageType;

	/**
	 * The type of this ophthalmology image.
	 */
	@Valid
	@Column(name = "ophthalmology_image_type", nullable = false)
	@Enumerated(EnumType.STRING)
	private OphthalmologyImageType ophthalmologyImageType;

	/**
	 * If true, this image is marked deleted.
	 */
	@Column(name = "deleted", nullable = false)
	private boolean deleted;

	/**
	 * An optional note for this image.
	 */
	@Valid
	@Column(name = "note")
	private String note;

	/**
	 * The ocular position of this image.
	 */
	@Column(name = "ocular_position", nullable = false)
	@Enumerated(EnumType.STRING)
	private OphthalmologyOcularPosition ocularPosition;

	/**
	 * The group this image belongs to.
	 */
	@ManyToOne
	@JoinColumn(name = "ophthalmology_image_group_identifier", nullable = false)
	@JsonIgnoreProperties({"patient", "ophthalmologyImages"})
	private OphthalmologyImageGroup ophthalmologyImageGroup;

	/**
	 * The file this image is saved in.
	 */
	@Valid
	@OneToOne
	private CubeFile file;

	/**
	 * The doctor who created this image.
	 */
	@Valid
	@ManyToOne
	@JoinColumn
	private Employee doctor;

	/**
	 * The attributes of this ophthalmologyImage.
	 */
	@Valid
	@SortNatural
	@OneToMany(mappedBy = "ophthalmologyImage")
	@LazyCollection(LazyCollectionOption.FALSE)
	private List<OphthalmologyImageAttribute> ophthalmologyImageAttributes;

	/**
	 * Gets the creation date of this image information object.
	 *
	 * @return The creation date of this image information object.
	 */
	public Date getCreatedAt() {
		// Returns a copy because Date is mutable; null stays null.
		return createdAt != null ? new Date(createdAt.getTime()) : null;
	}

	/**
	 * Sets the creation date of this image information object.
	 *
	 * @param createdAt
	 *        The creation date of this image information object.
	 */
	public void setCreatedAt(final Date createdAt) {
		// Keeps a copy so later changes to the caller's Date do not leak in.
		this.createdAt = createdAt != null ? new Date(createdAt.getTime()) : null;
	}

	/**
	 * Get the width of the original image represented by this image information object in pixels.
	 *
	 * @return The width of the original image represented by this image information object in pixels.
	 */
	@Override
	public int getWidth() {
		// Zero until set; the field is a primitive, so it is never null.
		return width;
	}

	/**
	 * Sets the width of the original image represented by this image information object in pixels.
	 *
	 * @param width
	 *        The width of the original image represented by this image information object in pixels.
	 */
	public void setWidth(final int width) {
		this.width = width;
	}

	/**
	 * Get the height of the original image represented by this image information object in pixels.
	 *
	 * @return The height of the original image represented by this image information object in pixels.
	 */
	@Override
	public int getHeight() {
		return height;
	}

	/**
	 * Sets the height of the original image represented by this image information object in pixels.
	 *
	 * @param height
	 *        The height of the original image represented by this image information object in pixels.
	 */
	public void setHeight(final int height) {
		this.height = height;
	}

	/**
	 * Gets the {@link ImageType} for this image.
	 *
	 * @return The {@link ImageType} for this image.
	 */
	@Override
	public ImageType getImageType() {
		// Required by Imageable; must be set before saving because image_type is not nullable.
		return imageType;
	}

	/**
	 * Sets the {@link ImageType} for this image.
	 *
	 * @param imageType
	 *        The {@link ImageType} for this image.
	 */
	public void setImageType(final ImageType imageType) {
		this.imageType = imageType;
	}

	/**
	 * Gets the {@link OphthalmologyImageType} for this image.
	 *
	 * @return The {@link OphthalmologyImageType} for this image.
	 */
	public OphthalmologyImageType getOphthalmologyImageType() {
		// Required before saving; stored by constant name.
		return ophthalmologyImageType;
	}

	/**
	 * Sets the {@link OphthalmologyImageType} for this image.
	 *
	 * @param ophthalmologyImageType
	 *        The {@link OphthalmologyImageType} for this image.
	 */
	public void setOphthalmologyImageType(final OphthalmologyImageType ophthalmologyImageType) {
		this.ophthalmologyImageType = ophthalmologyImageType;
	}

	/**
	 * Gets true if this image is deleted.
	 *
	 * @return True if this image is deleted.
	 */
	public boolean isDeleted() {
		// Once true and saved, this image no longer appears in queries because of the entity's
		// where clause.
		return deleted;
	}

	/**
	 * Sets this image marked for delete.
	 *
	 * @param deleted
	 *        True if this image should be marked as deleted.
	 */
	public void setDeleted(final boolean deleted) {
		this.deleted = deleted;
	}

	/**
	 * Gets the note for this image.
	 *
	 * @return The note for this image.
	 */
	public String getNote() {
		return note;
	}

	/**
	 * Sets the note for this image.
	 *
	 * @param note
	 *        The note for this image.
	 */
	public void setNote(final String note) {
		this.note = note;
	}

	/**
	 * Gets the ocular position of this image.
	 *
	 * @return The ocular position of this image.
	 */
	public OphthalmologyOcularPosition getOcularPosition() {
		// Must be set before saving; the column is not nullable and stores the constant's name.
		return ocularPosition;
	}

	/**
	 * Sets the ocular position of this image.
	 *
	 * @param ocularPosition
	 *        The ocular position of this image.
	 */
	public void setOcularPosition(final OphthalmologyOcularPosition ocularPosition) {
		this.ocularPosition = ocularPosition;
	}

	/**
	 * Gets the file this image is saved in.
	 *
	 * @return The file this image is saved in.
	 */
	@Override
	public CubeFile getFile() {
		return file;
	}

	/**
	 * Sets the file this image is saved in.
	 *
	 * @param file
	 *        The file this image is saved in.
	 */
	public void setFile(final CubeFile file) {
		this.file = file;
	}

	/**
	 * Gets the {@link Employee} (doctor) that created this image.
	 *
	 * @return The {@link Employee} (doctor) that created this image.
	 */
	public Employee getDoctor() {
		return doctor;
	}

	/**
	 * Sets the {@link Employee} (doctor) that created this image.
	 *
	 * @param doctor
	 *        The {@link Employee} (doctor) that created this image.
	 */
	public void setDoctor(final Employee doctor) {
		this.doctor = doctor;
	}

	/**
	 * Gets the {@link OphthalmologyImageGroup} of this image.
	 *
	 * @return The {@link OphthalmologyImageGroup} of this image.
	 */
	public OphthalmologyImageGroup getOphthalmologyImageGroup() {
		return ophthalmologyImageGroup;
	}

	/**
	 * Sets the {@link OphthalmologyImageGroup} for this image.
	 *
	 * @param ophthalmologyImageGroup
	 *        The {@link OphthalmologyImageGroup} for this image.
	 */
	public void setOphthalmologyImageGroup(final OphthalmologyImageGroup ophthalmologyImageGroup) {
		// Required on save; the group join column is not nullable.
		this.ophthalmologyImageGroup = ophthalmologyImageGroup;
	}

	/**
	 * Gets the {@link List} of {@link OphthalmologyImageAttribute}'s of this image.
	 *
	 * @return The {@link List} of {@link OphthalmologyImageAttribute}'s of this image.
	 */
	public List<OphthalmologyImageAttribute> getOphthalmologyImageAttributes() {
		// Returns the live mapped list, loaded together with the image. This is the inverse side,
		// so adding to it alone persists nothing; set the image on each attribute instead.
		return ophthalmologyImageAttributes;
	}

	/**
	 * Orders by creation date, then by id for equal dates. A null argument or one without a date
	 * sorts before this image; this image without a date sorts first.
	 */
	@Override
	public int compareTo(final OphthalmologyImage o) {
		// null check
		if (o == null || o.getCreatedAt() == null) {
			return 1;
		}

		// images without creation date sort first
		if (this.getCreatedAt() == null) {
			return -1;
		}

		// equality check for speed
		if (this.equals(o)) {
			return 0;
		}

		// Each getCreatedAt call returns a fresh copy, so this compares values, not identities.
		final int n = this.getCreatedAt().compareTo(o.getCreatedAt());

		if (n == 0) {
			// Same creation millisecond: falls back to getId so the order stays stable.
			return this.getId().compareTo(o.getId());
		}
		else {
			return n;
		}
	}

}
