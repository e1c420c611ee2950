package cylelor.repository.pathology;

import cylelor.model.pathology.PathologyRequest;
import cylelor.model.pathology.PathologyRequestExcerptProjection;
import cylelor.repository.BaseRepository;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;

/**
 * Collection responses use PathologyRequestExcerptProjection. A null send date marks a request as
 * not yet sent, and that splits requests between the two pages below.
 */
@RepositoryRestResource(collectionResourceRel = "pathologyRequest", path = "pathologyRequest",
		excerptProjection = PathologyRequestExcerptProjection.class)
public interface PathologyRequestRepository extends BaseRepository<PathologyRequest> {

	/**
	 * Finds all requests which were not yet sent.
	 *
	 * @param pageable paging information
	 * @return page of requests not sent
	 */
	Page<PathologyRequest> findBySendDateIsNull(Pageable pageable);

	/**
	 * Finds all requests which were sent.
	 *
	 * @param pageable paging information
	 * @return page of requests sent
	 */
	Page<PathologyRequest> findBySendDateIsNotNull(Pageable pageable);
}
