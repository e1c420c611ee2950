/*
 * Publishes OphthalmologyImageGroup entities at "ophthalmologyImageGroup" and adds a search by
 * owning patient.
 */
package cylelor.repository.ophthalmology;

import cylelor.model.ophthalmology.OphthalmologyImageGroup;
import cylelor.model.patient.Patient;
import cylelor.repository.BaseRepository;

import java.util.List;

import org.springframework.data.repository.query.Param;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "ophthalmologyImageGroup", path = "ophthalmologyImageGroup")
public interface OphthalmologyImageGroupRepository extends BaseRepository<OphthalmologyImageGroup> {
	/**
	 * Exposed as the findByPatient search with query parameter "patient". It returns an empty
	 * list, not null, when the patient has no groups.
	 */
	List<OphthalmologyImageGroup> findByPatient(@Param("patient") Patient entry);
}
