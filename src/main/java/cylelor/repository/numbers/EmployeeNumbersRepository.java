/*
 * Publishes EmployeeNumbers entities as the REST collection "employeeNumbers", adding nothing
 * beyond the operations inherited from BaseRepository.
 */
package cylelor.repository.numbers;

import cylelor.model.numbers.EmployeeNumbers;
import cylelor.repository.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "employeeNumbers", path = "employeeNumbers")
public interface EmployeeNumbersRepository extends BaseRepository<EmployeeNumbers> {

}
