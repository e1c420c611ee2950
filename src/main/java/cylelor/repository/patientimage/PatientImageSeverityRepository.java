/*
 * Spring Data repository for PatientImageSeverity entities exported over REST at
 * patientImageSeverity, with only the methods inherited from BaseRepository.
 */
package cylelor.repository.patientimage;

import cylelor.model.patientimage.PatientImageSeverity;
import cylelor.repository.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "patientImageSeverity", path = "patientImageSeverity")
public interface PatientImageSeverityRepository extends BaseRepository<PatientImageSeverity> {
}
