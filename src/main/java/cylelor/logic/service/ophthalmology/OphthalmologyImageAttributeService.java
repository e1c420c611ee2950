/*
 * Adds or updates typed attributes on ophthalmology images. The overloads narrow step by step to
 * the one taking an attribute type, converting a string with the enum's valueOf and an enum name
 * with the type repository, and defaulting the value to null and editable to true. That method
 * reuses the attribute already stored for the image and type or builds a new one, and
 * updateAttribute sets the value and saves.
 */
package cylelor.logic.service.ophthalmology;

import cylelor.model.ophthalmology.OphthalmologyImage;
import cylelor.model.ophthalmology.OphthalmologyImageAttribute;
import cylelor.model.ophthalmology.OphthalmologyImageAttributeType;
import cylelor.model.ophthalmology.OphthalmologyImageAttributeTypeName;
import cylelor.repository.ophthalmology.OphthalmologyImageAttributeRepository;
import cylelor.repository.ophthalmology.OphthalmologyImageAttributeTypeRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OphthalmologyImageAttributeService {

    @Autowired
    private OphthalmologyImageAttributeTypeRepository ophthalmologyImageAttributeTypeRepository;

    @Autowired
    private OphthalmologyImageAttributeRepository ophthalmologyImageAttributeRepository;

    public void addAttributeToOphthalmologyImage(OphthalmologyImage ophthalmologyImage, String attributeName) {
        // valueOf throws IllegalArgumentException for a name outside the enum and
        // NullPointerException for null.
        addAttributeToOphthalmologyImage(ophthalmologyImage, OphthalmologyImageAttributeTypeName.valueOf(attributeName));
    }

    public void addAttributeToOphthalmologyImage(OphthalmologyImage ophthalmologyImage, OphthalmologyImageAttributeTypeName attributeName) {
        addAttributeToOphthalmologyImage(ophthalmologyImage, attributeName, null, true);
    }

    public void addAttributeToOphthalmologyImage(OphthalmologyImage ophthalmologyImage, OphthalmologyImageAttributeTypeName attributeName, Object value) {
        addAttributeToOphthalmologyImage(ophthalmologyImage, attributeName, value, true);
    }

    public void addAttributeToOphthalmologyImage(OphthalmologyImage ophthalmologyImage, OphthalmologyImageAttributeTypeName attributeName, Object value, boolean editable) {
        addAttributeToOphthalmologyImage(ophthalmologyImage, ophthalmologyImageAttributeTypeRepository.findByName(attributeName), value, editable);
    }

    public void addAttributeToOphthalmologyImage(OphthalmologyImage ophthalmologyImage, OphthalmologyImageAttributeType attributeType, Object value) {
        addAttributeToOphthalmologyImage(ophthalmologyImage, attributeType, value, true);
    }

    public void addAttributeToOphthalmologyImage(OphthalmologyImage ophthalmologyImage, OphthalmologyImageAttributeType attributeType, Object value, boolean editable) {
        // A null image, or a type name the repository did not find, makes the call do nothing.
        if(ophthalmologyImage == null || attributeType == null)
            return;

        OphthalmologyImageAttribute attribute = ophthalmologyImageAttributeRepository.findByOphthalmologyImageAndOphthalmologyImageAttributeType(ophthalmologyImage, attributeType);

        // Only a new attribute takes the editable flag; an existing one keeps its flag while its
        // value is overwritten.
        if(attribute == null) {
            attribute = new OphthalmologyImageAttribute();
            attribute.setOphthalmologyImage(ophthalmologyImage);
            attribute.setOphthalmologyImageAttributeType(attributeType);
            attribute.setEditable(editable);
        }

        updateAttribute(attribute, value);
    }

    public void updateAttribute(OphthalmologyImageAttribute attribute, Object value) {
        if(attribute == null)
            return;

        attribute.setValue(value);
        // saveAndFlush writes at once, so a new attribute is persisted before the call returns.
        ophthalmologyImageAttributeRepository.saveAndFlush(attribute);
    }
}
