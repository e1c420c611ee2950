/*
 * Deletes all worklist entries and patients, removing each patient's avatar thumbnails before the
 * patient records are cleaned, and asks the service to reinitialize the database afterwards.
 */
package cylelor.logic.service.datacleanup.impl;

import cylelor.logic.service.patientimage.ImageService;
import cylelor.model.patient.Patient;
import cylelor.repository.patient.PatientRepository;
import cylelor.repository.worklist.WorklistEntryRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CleanPatientData extends DataCleanupBaseImpl {

	@Autowired
	private WorklistEntryRepository worklistEntryRepository;
	@Autowired
	private PatientRepository patientRepository;
	@Autowired
	private ImageService imageService;

	@Override
	public void startCleanup() throws Exception {
		logger.info("Starting cleanup of patient data");

		logger.info("deleting worklist entries");
		worklistEntryRepository.deleteAll();
		logger.info("deleting worklist entries done");
		
		logger.info("deleting patients");
		
		for(Patient patient : patientRepository.findAll()) {
			// Patients without an avatar are skipped. Thumbnails are removed while the records
			// that reach them still exist.
			if(patient.getAvatar() != null) {
				imageService.removeAllThumbnails(patient.getAvatar().getImage());
			}
		}
		patientRepository.cleanup();
		logger.info("deleting patients done");
		
		logger.info("Finished cleanup of patient data");
	}
	
	@Override
	public boolean doReinitializeDatabase() {
		// Returning true makes the service reinitialize the database once, after all parts have
		// finished.
		return true;
	}
}
