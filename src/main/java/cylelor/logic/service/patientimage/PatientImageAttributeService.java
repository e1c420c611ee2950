/*
 * Creates, updates and deletes the typed attributes attached to a patient image, reusing the
 * stored attribute for an image and type when one exists. The string and name overloads resolve a
 * type through the type repository and pass it to the type-based methods. Those methods look up
 * the existing attribute first and then either update it or build a new one. Every write goes
 * through updateAttribute, which saves and flushes at once, and metadata read by the image service
 * is imported the same way as non-editable attributes.
 */
package cylelor.logic.service.patientimage;

import cylelor.logic.tools.patientimage.metadata.ImageMetaData;
import cylelor.logic.tools.patientimage.metadata.ImageMetaDataFields;
import cylelor.model.patientimage.PatientImage;
import cylelor.model.patientimage.PatientImageAttribute;
import cylelor.model.patientimage.PatientImageAttributeType;
import cylelor.model.patientimage.PatientImageAttributeTypeName;
import cylelor.repository.patientimage.PatientImageAttributeRepository;
import cylelor.repository.patientimage.PatientImageAttributeTypeRepository;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class PatientImageAttributeService {

    private PatientImageAttributeTypeRepository patientImageAttributeTypeRepository;
    private PatientImageAttributeRepository patientImageAttributeRepository;
    private ImageService imageService;

    /**
     * Converts the string with valueOf before handing it to the name-based overload.
     */
    public void addAttributeToPatientImage(PatientImage patientImage, String attributeName, Object value, boolean editable) {
        addAttributeToPatientImage(patientImage, PatientImageAttributeTypeName.valueOf(attributeName), value, editable);
    }

    /**
     * If the repository finds no type for the name, the null type makes the type-based overload
     * return without writing anything.
     */
    public void addAttributeToPatientImage(PatientImage patientImage, PatientImageAttributeTypeName attributeName, Object value, boolean editable){
        addAttributeToPatientImage(patientImage,
            patientImageAttributeTypeRepository.findByName(attributeName),
            value,
            editable);
    }

    /**
     * Defaults to editable, unlike metadata imports, which pass false.
     */
    public void addAttributeToPatientImage(PatientImage patientImage, PatientImageAttributeType attributeType, Object value) {
        addAttributeToPatientImage(patientImage, attributeType, value, true);
    }

    public void addAttributeToPatientImage(PatientImage patientImage, PatientImageAttributeType attributeType, Object value, boolean editable){
        // A null image or type ends the call silently, so callers get no signal that nothing was
        // stored.
        if(patientImage == null || attributeType == null)
           return;

        PatientImageAttribute attribute = patientImageAttributeRepository.findByPatientImageAndPatientImageAttributeType(patientImage, attributeType);

        // The editable flag is set only on creation; for an existing attribute just the value is
        // replaced, so calling again with editable false leaves an editable attribute editable.
        if(attribute == null){
            attribute = new PatientImageAttribute();
            attribute.setPatientImage(patientImage);
            attribute.setPatientImageAttributeType(attributeType);
            attribute.setEditable(editable);
        }

        // Both a newly built and a reused attribute are persisted here, through the shared save
        // path.
        updateAttribute(attribute, value);
    }

    public void updateAttribute(PatientImageAttribute attribute, Object value) {
        if(attribute == null)
            return;

        // The value is stored as given; a null value is written as null, not treated as a removal.
        attribute.setValue(value);
        patientImageAttributeRepository.saveAndFlush(attribute);
    }

    /**
     * Each metadata entry whose field maps to an attribute type name becomes a non-editable
     * attribute, and a later entry for the same type overwrites the value stored by an earlier
     * one.
     */
    public void addAttributesFromMetaData(PatientImage patientImage) {
        for(ImageMetaData metaData : imageService.getImageMetaData(patientImage)){
            for(Map.Entry<ImageMetaDataFields, Object> entry : metaData.getData().entrySet()){
                // Null keys are skipped because the key is dereferenced on the next line.
                if(entry.getKey() == null)
                    continue;

                PatientImageAttributeTypeName metaDataAttributeName = entry.getKey().getAttributeName();
                // Fields without an attribute name are ignored rather than stored.
                if(metaDataAttributeName != null){
                    addAttributeToPatientImage(patientImage, metaDataAttributeName, entry.getValue(), false);
                }
            }
        }
    }

    public void removeAttributeFromPatientImage(PatientImage patientImage, String attributeTypeName){
        removeAttributeFromPatientImage(patientImage, PatientImageAttributeTypeName.valueOf(attributeTypeName));
    }

    public void removeAttributeFromPatientImage(PatientImage patientImage, PatientImageAttributeTypeName attributeTypeName){
        removeAttributeFromPatientImage(patientImage,
            patientImageAttributeTypeRepository.findByName(attributeTypeName)
        );
    }

    /**
     * A missing image, an unresolved type or an absent attribute all end without a delete, so
     * removing the same attribute twice does nothing the second time.
     */
    public void removeAttributeFromPatientImage(PatientImage patientImage, PatientImageAttributeType attributeType){
        if(patientImage == null || attributeType == null)
            return;

        PatientImageAttribute attribute = patientImageAttributeRepository.findByPatientImageAndPatientImageAttributeType(patientImage, attributeType);
        if(attribute != null){
            patientImageAttributeRepository.delete(attribute);
        }
    }

    public PatientImageAttributeService(PatientImageAttributeTypeRepository patientImageAttributeTypeRepository,
                                        PatientImageAttributeRepository patientImageAttributeRepository,
                                        ImageService imageService) {
        this.patientImageAttributeTypeRepository = patientImageAttributeTypeRepository;
        this.patientImageAttributeRepository = patientImageAttributeRepository;
        this.imageService = imageService;
    }
}
