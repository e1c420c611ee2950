/*
 * Fetches one attribute of a patient image by its attribute type; the repository is not exposed
 * over REST.
 */
package cylelor.repository.patientimage;

import cylelor.model.patientimage.PatientImage;
import cylelor.model.patientimage.PatientImageAttribute;
import cylelor.model.patientimage.PatientImageAttributeType;
import cylelor.repository.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "patientImageAttribute", path = "patientImageAttribute",exported=false)
public interface PatientImageAttributeRepository extends BaseRepository<PatientImageAttribute>  {

	/**
	 * Derived from the method name; returns null if the image has no attribute of that type.
	 */
	public PatientImageAttribute findByPatientImageAndPatientImageAttributeType(PatientImage patientImage, PatientImageAttributeType type);
	
}
