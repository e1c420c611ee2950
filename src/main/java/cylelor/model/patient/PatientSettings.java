/*
 * JPA entity that stores per-patient app settings as a single string column, tied to its patient
 * by a required many-to-one join.
 */
package cylelor.model.patient;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import cylelor.JacksonObjectToStringConverter;
import cylelor.model.common.BaseEntity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * Jackson reads and writes fields directly and ignores getters, so the JSON property is named
 * iOSAppSettings after the field.
 */
@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class PatientSettings extends BaseEntity {
	public static final String REST_COLLECTION_RESOURCE_REL = "patientSettings";
	public static final String REST_PATH = "patientSettings";
	/**
	 * Incoming JSON for this field goes through JacksonObjectToStringConverter, so a settings
	 * object can be posted and stored as text; null is allowed.
	 */
	@Column(name = "ios_app_settings", nullable = true)
	@JsonDeserialize(converter = JacksonObjectToStringConverter.class)
	private String iOSAppSettings;
	/**
	 * The join column is non-null, so saving settings without a patient fails at the database; the
	 * many-to-one mapping lets one patient have several rows.
	 */
	@ManyToOne
	@JoinColumn(nullable = false)
	private Patient patient;

	public String getiOSAppSettings() {
		return iOSAppSettings;
	}

	public void setiOSAppSettings(final String iOSAppSettings) {
		this.iOSAppSettings = iOSAppSettings;
	}

	public Patient getPatient() {
		return patient;
	}

	public void setPatient(final Patient patient) {
		this.patient = patient;
	}
}
