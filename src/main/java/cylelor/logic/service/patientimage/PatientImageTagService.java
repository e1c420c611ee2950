/*
 * Attaches tags to a patient image and detaches them, saving the image after each change. A tag
 * given by name is matched case-insensitively against stored tags and created only when none
 * matches. It is then passed to the object-based method.
 */
package cylelor.logic.service.patientimage;

import cylelor.model.patientimage.PatientImage;
import cylelor.model.tags.Tag;
import cylelor.repository.patientimage.PatientImageRepository;
import cylelor.repository.tags.TagRepository;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class PatientImageTagService {

    private PatientImageRepository patientImageRepository;
    private TagRepository tagRepository;

    public void addTagToPatientImage(PatientImage patientImage, String tagName){
        // Retrieve the already saved Tag or create a new one to be added.
        List<Tag> foundTags = tagRepository.findByNameIgnoreCase(tagName);
        // The case-insensitive match means adding "Lesion" reuses a stored "lesion" tag, while a
        // new tag keeps the spelling passed in.
        Tag tag = !foundTags.isEmpty() ? foundTags.get(0) : null;
        if(tag == null){
            tag = new Tag();
            tag.setName(tagName);

            tagRepository.saveAndFlush(tag);
        }

        addTagToPatientImage(patientImage, tag);
    }

    public void addTagToPatientImage(PatientImage patientImage, Tag tag){
        if( patientImage == null || tag == null)
            return;

        // Unlike the diagnoses list, this list is not created when missing, so the image must
        // already hold a tag list.
        List<Tag> lst = patientImage.getTags();

        // The contains check prevents duplicates and avoids a save when the tag is already
        // attached.
        if(!lst.contains(tag)){
            lst.add(tag);
            patientImageRepository.saveAndFlush(patientImage);
        }
    }

    public void removeTagFromPatientImage(PatientImage patientImage, Tag tag){
        if( patientImage == null || tag == null)
            return;

        // The image is saved even if the tag was not attached.
        patientImage.getTags().remove(tag);
        patientImageRepository.saveAndFlush(patientImage);
    }

    public PatientImageTagService(PatientImageRepository patientImageRepository, TagRepository tagRepository) {
        this.patientImageRepository = patientImageRepository;
        this.tagRepository = tagRepository;
    }
}
