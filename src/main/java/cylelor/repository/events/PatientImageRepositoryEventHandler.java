/*
 * After an image is created or saved through the REST layer, the patient that owns it through its
 * image group gets fresh update and last-viewed timestamps and is saved and flushed. After an
 * image is deleted, its group is removed once it would hold no images.
 */
package cylelor.repository.events;

import cylelor.model.patient.Patient;
import cylelor.model.patientimage.ImageGroup;
import cylelor.model.patientimage.PatientImage;
import cylelor.repository.patient.PatientRepository;
import cylelor.repository.patientimage.ImageGroupRepository;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.rest.core.annotation.HandleAfterCreate;
import org.springframework.data.rest.core.annotation.HandleAfterDelete;
import org.springframework.data.rest.core.annotation.HandleAfterSave;
import org.springframework.data.rest.core.annotation.RepositoryEventHandler;
import org.springframework.stereotype.Component;

@Component
@RepositoryEventHandler(PatientImage.class)
public class PatientImageRepositoryEventHandler {

    @Autowired
    private PatientRepository patientRepository;

    @Autowired
    private ImageGroupRepository imageGroupRepository;

    @HandleAfterSave
    public void handleAfterPatientImageSave(PatientImage patientImage) {
        // Expects the image to have a group and the group a patient, otherwise this chain throws a
        // NullPointerException.
        updatePatient(patientImage.getImageGroup().getPatient());
    }

    @HandleAfterCreate
    public void handleAfterPatientImageCreate(PatientImage patientImage) {
        updatePatient(patientImage.getImageGroup().getPatient());
    }

    @HandleAfterDelete
    public void handleAfterPatientImageDelete(PatientImage patientImage) {
        // When deleting an image that belong to a group, we need to delete the group if it no longer have any images
        ImageGroup imageGroup = patientImage.getImageGroup();
        // The group's collection may still contain the deleted image, so a group whose only member
        // equals this image counts as empty: one such element triggers deletion, two elements do
        // not.
        if (imageGroup.getPatientImages().size() == 0 ||
                imageGroup.getPatientImages().size() == 1 && imageGroup.getPatientImages().first().equals(patientImage)) {
            imageGroupRepository.delete(imageGroup);
        }
    }

    private void updatePatient(Patient patient) {
        patient.setUpdatedAt(new Date());
        patient.setLastViewed(new Date());
        patientRepository.saveAndFlush(patient);
    }
}
