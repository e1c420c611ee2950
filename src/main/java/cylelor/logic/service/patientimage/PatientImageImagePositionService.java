/*
 * Stores, reads and deletes the position of a patient image for each numbered view, keeping one
 * position per image and view by reusing the stored id on save.
 */
package cylelor.logic.service.patientimage;

import cylelor.model.patientimage.ImagePosition;
import cylelor.model.patientimage.PatientImage;
import cylelor.repository.patientimage.ImagePositionRepository;

import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.stereotype.Component;

@Component
public class PatientImageImagePositionService {

    private ImagePositionRepository imagePositionRepository;

    public void saveImagePosition(ImagePosition imagePosition, PatientImage image, int view) throws DataIntegrityViolationException {
        // The image must be non-null since its id is read; a stored position for the same image
        // and view lends its id, so save replaces that row instead of adding a second.
        ImagePosition oldImagePosition = imagePositionRepository.findByImageAndView(image.getId(), view);
        if(oldImagePosition != null)
            imagePosition.setId(oldImagePosition.getId());
        imagePosition.setPatientImage(image);
        imagePosition.setView(view);
        imagePositionRepository.save(imagePosition);
    }

    public ImagePosition getImagePositionByView(PatientImage image, int view){
        // Returns null when no position is stored, the case saveImagePosition checks for.
        return imagePositionRepository.findByImageAndView(image.getId(), view);
    }

    public void deleteImagePositionByView(PatientImage image, int view){
        imagePositionRepository.deleteByPatientImageAndView(image, view);
    }
    
    public PatientImageImagePositionService(ImagePositionRepository imagePositionRepository) {
        this.imagePositionRepository = imagePositionRepository;
    }
}
