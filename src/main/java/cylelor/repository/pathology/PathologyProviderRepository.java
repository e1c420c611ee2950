/*
 * Publishes PathologyProvider entities at the REST path "pathologyProvider", adding no queries
 * beyond BaseRepository.
 */
package cylelor.repository.pathology;

import cylelor.model.pathology.PathologyProvider;
import cylelor.repository.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "pathologyProvider", path = "pathologyProvider")
public interface PathologyProviderRepository extends BaseRepository<PathologyProvider> {

}
