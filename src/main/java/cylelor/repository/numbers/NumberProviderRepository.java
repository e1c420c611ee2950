/*
 * Publishes NumberProvider entities at the REST path "numberProvider", with only the operations
 * inherited from BaseRepository.
 */
package cylelor.repository.numbers;

import cylelor.model.numbers.NumberProvider;
import cylelor.repository.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "numberProvider", path = "numberProvider")
public interface NumberProviderRepository extends BaseRepository<NumberProvider> {

}
