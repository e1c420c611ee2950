/*
 * Publishes PathologyRequestData at "pathologyRequestData", using its excerpt projection in
 * collections. It adds a bulk delete of request images that REST clients cannot call.
 */
package cylelor.repository.pathology;

import cylelor.model.pathology.PathologyRequestData;
import cylelor.model.pathology.PathologyRequestDataExcerptProjection;
import cylelor.repository.BaseRepository;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;
import org.springframework.data.rest.core.annotation.RestResource;

@RepositoryRestResource(collectionResourceRel = "pathologyRequestData", path = "pathologyRequestData",
		excerptProjection = PathologyRequestDataExcerptProjection.class)
public interface PathologyRequestDataRepository extends BaseRepository<PathologyRequestData> {
	/**
	 * Targets the pathology_request_images table and empties it entirely, since there is no WHERE
	 * clause. The persistence context is cleared afterwards so cached state does not outlive the
	 * delete.
	 */
	@Transactional
	@Modifying(clearAutomatically = true)
	@Query(value = "DELETE FROM pathology_request_images", nativeQuery = true)
	@RestResource(exported = false)
	void cleanupRequestImages();
}
