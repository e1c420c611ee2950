/*
 * Publishes NumberType entities at the REST path "numberType", relying only on operations
 * inherited from BaseRepository.
 */
package cylelor.repository.numbers;

import cylelor.model.numbers.NumberType;
import cylelor.repository.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "numberType", path = "numberType")
public interface NumberTypeRepository extends BaseRepository<NumberType> {

}
