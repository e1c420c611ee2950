/*
 * JPA entity for one patient's group of ophthalmology images, also exposed over Spring Data REST
 * under REST_PATH. Each group belongs to exactly one patient and eagerly loads its non-deleted
 * images. The controller in this package adds an image to a group and then saves the group again.
 * Fields are mapped and serialized directly, not through the getters and setters.
 */
package cylelor.model.ophthalmology;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.model.common.BaseEntity;
import cylelor.model.patient.Patient;

import java.util.SortedSet;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.validation.Valid;

import org.hibernate.annotations.Where;

@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
@Table(name = "ophthalmology_image_group")
public class OphthalmologyImageGroup extends BaseEntity {

	public static final String REST_COLLECTION_RESOURCE_REL = "ophthalmologyImageGroup";
	public static final String REST_PATH = "ophthalmologyImageGroup";

	@Valid
	@ManyToOne
	@JoinColumn(nullable = false)
	private Patient patient;

	/**
	 * The mapping is one-directional, with the foreign key column on the image table. Rows whose
	 * deleted is not 'false' are filtered out in SQL, so soft-deleted images never appear here,
	 * and the DESC ordering applies to the load query.
	 */
	@Valid
	@OneToMany(fetch = FetchType.EAGER)
	@OrderBy("createdAt DESC")
	@Where(clause = "deleted = 'false'")
	@JoinColumn(name = "ophthalmology_image_group_identifier")
	private SortedSet<OphthalmologyImage> ophthalmologyImages;

	@Column(name = "description")
	private String description;

	@Column(name = "dicom_series_uid")
	private String dicomSeriesUid;

	public Patient getPatient() {
		return patient;
	}

	public void setPatient(Patient patient) {
		this.patient = patient;
	}

	public SortedSet<OphthalmologyImage> getOphthalmologyImages() {
		return ophthalmologyImages;
	}

	public void setOphthalmologyImages(SortedSet<OphthalmologyImage> ophthalmologyImages) {
		this.ophthalmologyImages = ophthalmologyImages;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDicomSeriesUid() {
		return dicomSeriesUid;
	}

	public void setDicomSeriesUid(String dicomSeriesUid) {
		this.dicomSeriesUid = dicomSeriesUid;
	}

}
