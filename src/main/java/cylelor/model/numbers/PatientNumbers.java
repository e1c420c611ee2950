/*
 * JPA entity linking a number from NumbersBase to one patient, and several rows can share a
 * patient. Fields are serialised directly and getters are ignored.
 */
package cylelor.model.numbers;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.model.patient.Patient;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@Table(name = "patient_numbers")
public class PatientNumbers extends NumbersBase {

	public static final String REST_PATH = "patientNumbers";
	public static final String REST_COLLECTION_RESOURCE_REL = "patientNumbers";
	
	/**
	 * JPA derives the join column name from the field name. The column is declared not null, but
	 * setPatient does not check for null.
	 */
	@JoinColumn(nullable = false)
	@ManyToOne
	private Patient patient;

	public Patient getPatient() {
		return patient;
	}

	public void setPatient(Patient patient) {
		this.patient = patient;
	}
	
}
