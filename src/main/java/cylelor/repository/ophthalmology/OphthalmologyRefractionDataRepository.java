/*
 * Publishes OphthalmologyRefractionData at "ophthalmologyRefractionData" with the full projection
 * as excerpt. It adds a bulk cleanup that REST clients cannot reach.
 */
package cylelor.repository.ophthalmology;

import cylelor.model.ophthalmology.OphthalmologyRefractionData;
import cylelor.model.ophthalmology.OphthalmologyRefractionDataProjectionFull;
import cylelor.repository.BaseRepository;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;
import org.springframework.data.rest.core.annotation.RestResource;

@RepositoryRestResource(collectionResourceRel = "ophthalmologyRefractionData", path = "ophthalmologyRefractionData", excerptProjection = OphthalmologyRefractionDataProjectionFull.class)
public interface OphthalmologyRefractionDataRepository extends BaseRepository<OphthalmologyRefractionData> {

	/**
	 * The native DELETE has no WHERE clause, so it removes all refraction rows. Clearing the
	 * persistence context afterwards keeps already loaded entities from being reused.
	 */
	@Transactional
	@Modifying(clearAutomatically = true)
	@Query(value = "DELETE FROM ophthalmology_refraction_data", nativeQuery = true)
	@RestResource(exported = false)
	void cleanup();
}
