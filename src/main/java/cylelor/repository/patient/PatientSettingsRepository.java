/*
 * Looks up the settings record that belongs to a patient; the repository is kept out of the
 * generated REST API.
 */
package cylelor.repository.patient;

import cylelor.model.patient.Patient;
import cylelor.model.patient.PatientSettings;
import cylelor.repository.BaseRepository;

import org.springframework.data.repository.query.Param;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "patientSettings", path = "patientSettings",exported=false)
public interface PatientSettingsRepository extends BaseRepository<PatientSettings>  {
	
	/**
	 * The query is derived from the method name and returns null when the patient has no settings.
	 */
	public PatientSettings findByPatient(@Param("patient") Patient patient);

}
