/*
 * Gives HL7 importers shared lookup of stored patients by external patient number through an
 * injected repository.
 */
package cylelor.hl7.importer;

import cylelor.model.patient.Patient;
import cylelor.repository.patient.PatientRepository;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base for importers that store patients; priority, check and import stay with the subclass.
 */
public abstract class HL7ImporterBase implements HL7Importer {

	/**
	 * Field-injected by Spring, so an instance built with new outside the container has a null
	 * repository.
	 */
	@Autowired
	protected PatientRepository patientRepository;

	/**
	 * Returns the patient with the given external patient number, or null when there is none.
	 */
	protected Patient getPatientByExternalNumber(String externalPatientNumber) {
		return this.patientRepository.findByExternalPatientNumber(externalPatientNumber);
	}
}
