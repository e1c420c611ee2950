/*
 * Looks up attribute types by name for use in code only, since the repository is not exported over
 * REST.
 */
package cylelor.repository.patientimage;

import cylelor.model.patientimage.PatientImageAttributeType;
import cylelor.model.patientimage.PatientImageAttributeTypeName;
import cylelor.repository.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "patientImageAttributeType", path = "patientImageAttributeType", exported=false)
public interface PatientImageAttributeTypeRepository extends BaseRepository<PatientImageAttributeType>  {

	/**
	 * Derived query on the name field; returns null when no type has that name.
	 */
	public PatientImageAttributeType findByName(PatientImageAttributeTypeName name);
	
}
