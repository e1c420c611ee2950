/*
 * Before each REST-driven save of a Patient, stamps its update and last-viewed times with the
 * current time and increments its version, so these changes are persisted with the edit.
 */
package cylelor.repository.events;

import cylelor.model.patient.Patient;

import java.util.Date;

import org.springframework.data.rest.core.annotation.HandleBeforeSave;
import org.springframework.data.rest.core.annotation.RepositoryEventHandler;
import org.springframework.stereotype.Component;

@Component
@RepositoryEventHandler(Patient.class)
public class PatientRepositoryEventHandler {

    @HandleBeforeSave
    public void handleBeforePatientSave(Patient patient) {
        patient.setUpdatedAt(new Date());
        patient.setLastViewed(new Date());
        patient.incrementVersion();
    }
}
