/*
 * JPA entity for one patient image, holding its size, type, file, doctor, group, severity and
 * eagerly loaded attributes, diagnoses and tags. Jackson serialises fields directly, so the
 * derived getFullExternalId is not part of the JSON. The add methods create a list on first use,
 * because builder-made instances may leave it null. compareTo orders images by creation date and
 * then id.
 */
package cylelor.model.patientimage;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import cylelor.model.common.BaseEntity;
import cylelor.model.diagnoses.Diagnosis;
import cylelor.model.employee.Employee;
import cylelor.model.image.CubeFile;
import cylelor.model.image.ImageType;
import cylelor.model.tags.Tag;
import cylelor.repository.image.Imageable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderColumn;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;
import org.hibernate.annotations.SQLDeleteAll;
import org.hibernate.annotations.SortNatural;
import org.hibernate.annotations.Where;

@Getter
@Setter
@Entity
@SuperBuilder
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
@Access(AccessType.FIELD)
@Table(name = "patient_image")
@Where(clause = "deleted = 'false'")
@SQLDeleteAll(sql = "UPDATE patient_image SET deleted = true, external_id = null WHERE identifier = ?")
@NoArgsConstructor
public class PatientImage extends BaseEntity implements Imageable, Comparable<PatientImage> {

	/**
	 * Relation name and path are the same string, so changing one changes both.
	 */
	public static final String REST_COLLECTION_RESOURCE_REL = "patientImages";
	public static final String REST_PATH = REST_COLLECTION_RESOURCE_REL;

	@Valid
	private int height;
	@Valid
	private int width;
	@Valid
	@Column(name = "image_type", nullable = false)
	@Enumerated(EnumType.STRING)
	private ImageType imageType;
	@Valid
	@OneToOne
	private CubeFile file;
	@Column(name = "created_at", nullable = false)
	private Date createdAt;
	@Valid
	@ManyToOne
	@JoinColumn
	private Employee doctor;
	@Valid
	@Column(name = "description")
	private String description;
	/**
	 * No setter, so changes go through addImageAttribute. The list is sorted by
	 * PatientImageAttribute.compareTo and loaded eagerly. Because of mappedBy, the link is stored
	 * only from PatientImageAttribute.patientImage.
	 */
	@Valid
	@SortNatural
	@OneToMany(mappedBy = "patientImage")
	@LazyCollection(LazyCollectionOption.FALSE)
	@Setter(AccessLevel.NONE)
	private List<PatientImageAttribute> imageAttributes;
	/**
	 * Ignoring the group's patient, images and parent/child groups stops JSON from cycling back
	 * into this image.
	 */
	@ManyToOne
	@JoinColumn(name = "image_group_identifier", nullable = false)
	@JsonIgnoreProperties({"patient", "patientImages", "parentImageGroup", "childImageGroups"})
	private ImageGroup imageGroup;
	@Valid
	@ManyToOne
	@JoinColumn(name = "severity_identifier", nullable = true)
	private PatientImageSeverity severity;
	@Column(name = "deleted")
	private boolean deleted;
	@Column(name = "external_id")
	private Integer externalId;
	@Valid
	@Column(name = "lab_id")
	private String labId;
	/**
	 * The ordering column in the join table keeps the list order across saves.
	 */
	@OneToMany(fetch = FetchType.EAGER)
	@OrderColumn(name = "ordering")
	@JoinTable(name = "patient_image_diagnosis", joinColumns = {
			@JoinColumn(name = "patient_image_identifier") }, inverseJoinColumns = {
					@JoinColumn(name = "diagnosis_identifier") })
	private List<Diagnosis> diagnoses;
	@OneToMany(fetch = FetchType.EAGER)
	@OrderColumn(name = "ordering")
	@JoinTable(name = "patient_image_tags", joinColumns = {
			@JoinColumn(name = "patient_image_identifier") }, inverseJoinColumns = {
					@JoinColumn(name = "tag_identifier") })
	private List<Tag> tags;
	/**
	 * Owned by ImagePosition.patientImage; adding here alone does not store the link.
	 */
	@OneToMany(mappedBy = "patientImage")
	private List<ImagePosition> imagePositions;

	// defensive copies of the mutable date
	public Date getCreatedAt() {
		// Returns a copy so callers cannot change the stored date.
		return createdAt != null ? new Date(createdAt.getTime()) : null;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt != null ? new Date(createdAt.getTime()) : null;
	}

	/**
	 * Joins the patient, group and image external ids with hyphens, for example 12, 3 and 7 give
	 * "12-3-7". Throws if the group, its patient or the patient's id is null; a null group or
	 * image id prints as "null".
	 */
	public String getFullExternalId() {
		return getImageGroup().getPatient().getExternalId().toString() + "-" + getImageGroup().getExternalId() + "-"
				+ externalId;
	}
	
	/**
	 * Creates the list on first use and returns this, so calls can be chained.
	 */
	public PatientImage addImageAttribute(PatientImageAttribute attr) {
		if (imageAttributes == null) {
			imageAttributes = new ArrayList<>();
		}
		imageAttributes.add(attr);
		return this;
	}
	
	public PatientImage addDiagnosis(Diagnosis diag) {
		if (diagnoses == null) {
			diagnoses = new ArrayList<>();
		}
		diagnoses.add(diag);
		return this;
	}
	
	public PatientImage addTag(Tag tag) {
		if (tags == null) {
			tags = new ArrayList<>();
		}
		tags.add(tag);
		return this;
	}
	
	public PatientImage addImagePosition(ImagePosition pos) {
		if (imagePositions == null) {
			imagePositions = new ArrayList<>();
		}
		imagePositions.add(pos);
		return this;
	}

	/**
	 * A null other, or one without a date, sorts before this; this without a date sorts before the
	 * other. Otherwise equal entities give 0, and the rest compare by createdAt, then id.
	 */
	@Override
	public int compareTo(PatientImage o) {
		if (o == null || o.getCreatedAt() == null) {
			return 1;
		} else if (getCreatedAt() == null) {
			return -1;
		} else {
			if (equals(o)) {
				return 0;
			}

			// compare created date
			int n = getCreatedAt().compareTo(o.getCreatedAt());
			// if same date compare id
			if (n == 0) {
				// Two images with the same timestamp, ids 4 and 9, order 4 before 9.
				return getId().compareTo(o.getId());
			}
			return n;
		}
	}

}
