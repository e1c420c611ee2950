/*
 * Records one refraction measurement of a Patient, with an optional Employee as doctor and the
 * same five values kept once per eye under the suffixes OD and OS. createdAt, the data type and
 * the patient are required. Every measured value is boxed and may be null, so a row can hold
 * values for one eye only.
 */
package cylelor.model.ophthalmology;

import java.util.Date;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.model.common.BaseEntity;
import cylelor.model.employee.Employee;
import cylelor.model.patient.Patient;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * Refraction values of both eyes (OD right, OS left) measured for a patient.
 */
@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@Table(name = "ophthalmology_refraction_data")
@NoArgsConstructor
@SuperBuilder
@Getter
@Setter
public class OphthalmologyRefractionData extends BaseEntity implements OphthalomologyData {

	public static final String REST_COLLECTION_RESOURCE_REL = "ophthalmologyRefractionData";
	public static final String REST_PATH = "ophthalmologyRefractionData";

	/**
	 * Not generated; it must be set before saving because the column is declared not null.
	 */
	@Column(name = "created_at", nullable = false)
	private Date createdAt;

	@Column(name = "ophthalmology_data_type", nullable = false)
	@Enumerated(EnumType.STRING)
	private OphthalmologyDataType ophthalmologyDataType;

	@ManyToOne(optional = false)
	@JoinColumn
	private Patient patient;

	@ManyToOne
	@JoinColumn
	private Employee doctor;

	private Double sphereOD;

	private Double cylinderOD;

	/**
	 * Axis and pupil distance are whole numbers; the other values are decimals.
	 */
	private Integer axisOD;

	private Double additionOD;

	private Integer pupilDistanceOD;

	private Double sphereOS;

	private Double cylinderOS;

	private Integer axisOS;

	private Double additionOS;

	private Integer pupilDistanceOS;
}
