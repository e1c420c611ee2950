package cylelor.logic.service.patient;

import cylelor.model.patient.Patient;
import cylelor.model.patient.PatientSettings;
import cylelor.repository.patient.PatientSettingsRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PatientSettingsService {
    @Autowired
    private PatientSettingsRepository patientSettingsRepository;

    /**
     * Returns the {@link PatientSettings} entity associated with given patient, or null if not found.
     */
    public PatientSettings getPatientSettings(Patient patient) {
        return patientSettingsRepository.findByPatient(patient);
    }

    /**
     * Creates the settings entity on first use. Later calls overwrite only the iOS app settings
     * string.
     */
    public void updateIOSAppSettings(Patient patient, String iOSAppSettings) {
        PatientSettings patientSettings = getOrCreatePatientSettings(patient);

        patientSettings.setiOSAppSettings(iOSAppSettings);

        // save covers both new and existing entities. There is no flush here; see
        // getOrCreatePatientSettings.
        patientSettingsRepository.save(patientSettings);
    }

    /**
     * Returns patient settings for the provided patient, either existing or a new recently created one.
     * Note that it is not flushed to database, it has to be done by the caller if desired.
     */
    private PatientSettings getOrCreatePatientSettings(Patient patient) {
        PatientSettings patientSettings = getPatientSettings(patient);

        if (patientSettings == null) {
            patientSettings = new PatientSettings();
            patientSettings.setPatient(patient);
        }

        return patientSettings;
    }
}
