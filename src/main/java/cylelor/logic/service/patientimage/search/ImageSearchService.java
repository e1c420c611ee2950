/*
 * Answers paged image searches by free-text description for one module, by diagnosis, by tag, or
 * by a dash-separated external ID, delegating each query to the injected repositories. A null or
 * empty keyword makes the description, diagnosis and tag searches return the unfiltered page. The
 * diagnosis and tag searches work in two steps: they first resolve the keyword to matching
 * diagnoses or tags, then fetch the distinct patient images linked to them. When nothing matches,
 * they return an empty page with total 0. The service keeps no state between calls.
 */
package cylelor.logic.service.patientimage.search;

import cylelor.model.diagnoses.Diagnosis;
import cylelor.model.modules.CubeModuleAliasEnum;
import cylelor.model.patientimage.PatientImage;
import cylelor.model.tags.Tag;
import cylelor.repository.diagnoses.DiagnosisRepository;
import cylelor.repository.ophthalmology.OphthalmologyImageRepository;
import cylelor.repository.patientimage.PatientImageRepository;
import cylelor.repository.tags.TagRepository;
import cylelor.utils.TextHelper;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
public class ImageSearchService
{
    @Autowired private PatientImageRepository patientImageRepository;
    @Autowired private OphthalmologyImageRepository ophthalmologyImageRepository;
    @Autowired private DiagnosisRepository diagnosisRepository;
    @Autowired private TagRepository tagRepository;

    /**
     * The return type is Page<?> because dermatology results come from the patient image
     * repository and ophthalmology results from the ophthalmology image repository; any other
     * module yields an empty page that still carries the caller's pageable.
     */
    public Page<?> searchDescription(Pageable pageable, String keyword, CubeModuleAliasEnum moduleAliasEnum)
    {
        switch (moduleAliasEnum)
        {
            case MODULE_DERMATOLOGY:
                if (TextHelper.isNullOrEmpty(keyword))
                    return patientImageRepository.findAll(pageable);
                else
                    return patientImageRepository.findPIByDescription(keyword, pageable);
            case MODULE_OPHTHALMOLOGY:
                if (TextHelper.isNullOrEmpty(keyword))
                {
                    return ophthalmologyImageRepository.findAll(pageable);
                }
                else
                {
                    return ophthalmologyImageRepository.findOIByDescription(keyword, pageable);
                }
            default:
                return Page.empty(pageable);
        }
    }

    public Page<PatientImage> searchDiagnosis(Pageable pageable, String keyword)
    {
        if (TextHelper.isNullOrEmpty(keyword))
        {
            return patientImageRepository.findAll(pageable);
        }
        else
        {
            // The keyword is matched as a case-insensitive substring of a diagnosis code, short
            // text or long text, so one diagnosis counts if any of the three contains it.
            List<Diagnosis> listDiagnosis = diagnosisRepository
                    .findAllByCodeIgnoreCaseContainingOrShortTextIgnoreCaseContainingOrLongTextIgnoreCaseContaining(keyword, keyword, keyword);
            // When no diagnosis matches, the image query is skipped and an empty page with total 0
            // is built against the caller's pageable.
            if (listDiagnosis.isEmpty())
            {
                return new PageImpl<>(Collections.emptyList(), pageable, 0);
            }
            else
            {
                // Distinct keeps an image linked to several matching diagnoses from appearing more
                // than once in the page.
                return patientImageRepository.findDistinctByDiagnosesIn(listDiagnosis, pageable);

            }
        }
    }

    public Page<PatientImage> searchTags(Pageable pageable, String keyword)
    {
        if (TextHelper.isNullOrEmpty(keyword))
        {
            return patientImageRepository.findAll(pageable);
        }
        else
        {
            // Unlike the diagnosis search, this compares whole names, ignoring only case: "Mole"
            // finds a tag named "mole" but not one named "moles".
            List<Tag> listTags = tagRepository.findByNameIgnoreCase(keyword);
            if (listTags.isEmpty())
            {
                return new PageImpl<>(Collections.emptyList(), pageable, 0);
            }
            else
            {
                return patientImageRepository.findDistinctByTagsIn(listTags, pageable);

            }
        }
    }

    /**
     * The query is chosen by how many dash-separated digit runs the input holds: "42" searches by
     * patient external ID, "42-7" adds the image group external ID, and "42-7-3" adds the patient
     * image external ID. Input with signs, spaces or more parts falls through to an unpaged empty
     * page.
     */
    public Page<PatientImage> searchExternalIds(Pageable pageable, String externalId)
    {
        Pattern oneNumberPattern = Pattern.compile("^[0-9]+$");
        Pattern twoNumbersPattern = Pattern.compile("^[0-9]+-[0-9]+$");
        Pattern threeNumbersPattern = Pattern.compile("^[0-9]+-[0-9]+-[0-9]+$");
        // A digit run too long for an int passes the pattern, but Integer.parseInt then throws
        // NumberFormatException.
        if (oneNumberPattern.matcher(externalId).matches())
        {
            return patientImageRepository.findPIByPatientExternalId(Integer.parseInt(externalId), pageable);
        }
        else if (twoNumbersPattern.matcher(externalId).matches())
        {
            // The matched pattern guarantees exactly two non-empty digit parts, so both array
            // indexes exist.
            String[] externalIds = externalId.split("-");
            int patientExternalId = Integer.parseInt(externalIds[0]);
            int imageGroupExternalId = Integer.parseInt(externalIds[1]);
            return patientImageRepository.findPIByPatientAndImageGroupExternalId(patientExternalId, imageGroupExternalId, pageable);
        }
        else if (threeNumbersPattern.matcher(externalId).matches())
        {
            String[] externalIds = externalId.split("-");
            int patientExternalId = Integer.parseInt(externalIds[0]);
            int imageGroupExternalId = Integer.parseInt(externalIds[1]);
            int patientImageExternalId = Integer.parseInt(externalIds[2]);
            return patientImageRepository.findPIByFullExternalId(patientExternalId, imageGroupExternalId, patientImageExternalId, pageable);
        }

        // no external ID match
        return Page.empty();
    }
}
