/*
 * Publishes OperatingSiteNumbers entities as the REST collection "operatingSiteNumbers", with no
 * queries beyond those inherited from BaseRepository.
 */
package cylelor.repository.numbers;

import cylelor.model.numbers.OperatingSiteNumbers;
import cylelor.repository.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "operatingSiteNumbers", path = "operatingSiteNumbers")
public interface OperatingSiteNumbersRepository extends BaseRepository<OperatingSiteNumbers> {

}
