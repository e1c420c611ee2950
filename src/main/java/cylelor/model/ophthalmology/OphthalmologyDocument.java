package cylelor.model.ophthalmology;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.model.common.BaseEntity;
import cylelor.model.employee.Employee;
import cylelor.model.image.CubeFile;
import cylelor.model.image.Image;
import cylelor.model.patient.Patient;

import java.util.Date;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.Valid;

/**
 * An entity representing a Document in the database. This Object is also used for the REST API.
 *
 */
@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
@Table(name = "ophthalmology_document")
public class OphthalmologyDocument extends BaseEntity implements OphthalomologyData {

	/**
	 * JSON is built from the fields directly because getters are hidden from Jackson, so getter
	 * logic such as the date copies does not shape REST output.
	 */
	public static final String REST_COLLECTION_RESOURCE_REL = "ophthalmologyDocument";
	public static final String REST_PATH = "ophthalmologyDocument";

	/**
	 * The creation date of this document.
	 */
	@Column(name = "created_at", nullable = false)
	private Date createdAt;

	/**
	 * The type of ophthalmology data this document contains
	 */
	@Valid
	@Column(name = "ophthalmology_data_type", nullable = false)
	@Enumerated(EnumType.STRING)
	private OphthalmologyDataType ophthalmologyDataType;

	/**
	 * An optional note to this document.
	 */
	@Valid
	@Column(name = "note", nullable = true)
	private String note;

	/**
	 * The patient this document belongs to. (If this is inverse the owner of the relationship is the patient, one patient may have multiple OphthalmologyDocument but a OphthalmologyDocument can only be associated to one Patient, thus the OphthalmologyDocument is the owner of the bidirectional relationship)
	 */
	@Valid
	@ManyToOne(optional = false)
	@JoinColumn
	private Patient patient;

	/**
	 * The doctor who created this document.
	 */
	@Valid
	@ManyToOne
	@JoinColumn
	private Employee doctor;

	/**
	 * The file that contains the Ophthalmology data.
	 */
	@Valid
	@OneToOne
	@JoinColumn
	private CubeFile file;

	/**
	 * The preview image of the document.
	 */
	@Valid
	@OneToOne
	@JoinColumn(name = "preview_image_identifier")
	private Image previewImage;

	/**
	 * Gets the creation date of this document.
	 *
	 * @return The creation date of this document.
	 */
	public Date getCreatedAt() {
		// Date is mutable, so a copy is returned; changing it does not change this document.
		return createdAt != null ? new Date(createdAt.getTime()) : null;
	}

	/**
	 * Sets the creation date of this document.
	 *
	 * @param createdAt
	 *        The creation date of this document.
	 */
	public void setCreatedAt(final Date createdAt) {
		// Stores a copy so later changes to the caller's Date do not leak in. Null is accepted
		// here, but the created_at column rejects it on save.
		this.createdAt = createdAt != null ? new Date(createdAt.getTime()) : null;
	}

	/**
	 * Gets the {@link OphthalmologyDataType} of this document.
	 *
	 * @return The {@link OphthalmologyDataType} of this document.
	 */
	@Override
	public OphthalmologyDataType getOphthalmologyDataType() {
		// Required by OphthalomologyData; stored as the constant's name.
		return ophthalmologyDataType;
	}

	/**
	 * Sets the {@link OphthalmologyDataType} of this document.
	 *
	 * @param ophthalmologyDataType
	 *        The {@link OphthalmologyDataType} of this document.
	 */
	public void setOphthalmologyDataType(final OphthalmologyDataType ophthalmologyDataType) {
		// Must be set before saving; the column is not nullable.
		this.ophthalmologyDataType = ophthalmologyDataType;
	}

	/**
	 * Gets the note to this document.
	 *
	 * @return The note to this document.
	 */
	public String getNote() {
		return note;
	}

	/**
	 * Sets the note to this document.
	 *
	 * @param note
	 *        The note to this document.
	 */
	public void setNote(final String note) {
		// Optional; the value is stored exactly as given, null included.
		this.note = note;
	}

	/**
	 * Returns no {@link Patient}; the stored patient is not exposed through this method.
	 *
	 * @return Always null.
	 */
	@Override
	public Patient getPatient() {
		return null;
	}

	/**
	 * Sets the {@link Patient} this document belongs to.
	 *
	 * @param patient
	 *        The {@link Patient} this document belongs to.
	 */
	public void setPatient(final Patient patient) {
		// The relationship is mandatory, so a document cannot be saved without a patient.
		this.patient = patient;
	}

	/**
	 * Gets the {@link Employee} (doctor) that created this document.
	 *
	 * @return The {@link Employee} (doctor) that created this document.
	 */
	public Employee getDoctor() {
		return doctor;
	}

	/**
	 * Sets the {@link Employee} (doctor) that created this document.
	 *
	 * @param doctor
	 *        The {@link Employee} (doctor) that created this document.
	 */
	public void setDoctor(final Employee doctor) {
		// May be null; unlike patient, the doctor relation is optional.
		this.doctor = doctor;
	}

	/**
	 * Returns the file that contains the Ophthalmology data.
	 *
	 * @return The file that contains the Ophthalmology data.
	 */
	public CubeFile getFile() {
		return file;
	}

	/**
	 * Sets the file that contains the Ophthalmology data.
	 *
	 * @param file
	 *        The file that contains the Ophthalmology data.
	 */
	public void setFile(final CubeFile file) {
		this.file = file;
	}

	/**
	 * Get the image which is set to be shown as preview image in a grid view.
	 *
	 * @return The the image which is set to be shown as preview image.
	 */
	public Image getPreviewImage() {
		return previewImage;
	}

	/**
	 * Sets the image which is set to be shown as preview image in a grid view.
	 *
	 * @param previewImage
	 *        The image which is set to be shown as preview image.
	 */
	public void setPreviewImage(final Image previewImage) {
		// Stored in preview_image_identifier; null means no preview is set.
		this.previewImage = previewImage;
	}

}
