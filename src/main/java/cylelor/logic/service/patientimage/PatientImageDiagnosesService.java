/*
 * Links diagnoses to a patient image and unlinks them, persisting the image after each change. A
 * diagnosis given by group and short text is looked up first and created only when no stored one
 * matches. It is then handed to the same linking method used for existing diagnoses.
 */
package cylelor.logic.service.patientimage;

import cylelor.model.diagnoses.Diagnosis;
import cylelor.model.diagnoses.DiagnosisGroup;
import cylelor.model.patientimage.PatientImage;
import cylelor.repository.diagnoses.DiagnosisRepository;
import cylelor.repository.patientimage.PatientImageRepository;
import cylelor.utils.TextHelper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class PatientImageDiagnosesService {

    private DiagnosisRepository diagnosisRepository;
    private PatientImageRepository patientImageRepository;

    public void createAndAddDiagnosisToPatientImage(PatientImage patientImage, DiagnosisGroup diagnosisGroup, String shortText){
        // A null image or group, or a null or empty short text, ends the call without creating or
        // linking anything.
        if( patientImage == null || diagnosisGroup == null || TextHelper.isNullOrEmpty(shortText))
            return;

        // Retrieve the already saved Diagnosis or create a new one to be added.
        List<Diagnosis> diagnosisFound = diagnosisRepository.findAllByDiagnosisGroupAndShortText(diagnosisGroup, shortText);

        // When several stored diagnoses share the group and text, the first one returned is
        // reused.
        Diagnosis diagnosis = !diagnosisFound.isEmpty() ? diagnosisFound.get(0) : null;
        if(diagnosis == null){
            diagnosis = new Diagnosis();
            diagnosis.setDiagnosisGroup(diagnosisGroup);
            diagnosis.setShortText(shortText);

            // The new diagnosis is saved before linking so the image refers to a stored row.
            diagnosisRepository.saveAndFlush(diagnosis);
        }

        addDiagnosisToPatientImage(patientImage, diagnosis);
    }

    public void addDiagnosisToPatientImage(PatientImage patientImage, Diagnosis diagnosis){
        if( patientImage == null || diagnosis == null)
            return;

        List<Diagnosis> lst = patientImage.getDiagnoses();
        // An image without a list gets an empty one attached, so the first diagnosis can be added.
        if(lst == null){
            lst = new ArrayList<>();
            patientImage.setDiagnoses(lst);
        }

        // The contains check keeps the list free of duplicates and skips the save when nothing
        // changed; it depends on how Diagnosis defines equality.
        if(!lst.contains(diagnosis)){
            lst.add(diagnosis);
            patientImageRepository.saveAndFlush(patientImage);
        }
    }

    public void removeDiagnosisFromPatientImage(PatientImage patientImage, Diagnosis diagnosis){
        if( patientImage == null || diagnosis == null)
            return;

        // The image is saved even when the diagnosis was not in the list.
        patientImage.getDiagnoses().remove(diagnosis);
        patientImageRepository.saveAndFlush(patientImage);
    }

    public PatientImageDiagnosesService(DiagnosisRepository diagnosisRepository, PatientImageRepository patientImageRepository) {
        this.diagnosisRepository = diagnosisRepository;
        this.patientImageRepository = patientImageRepository;
    }
}
