/*
 * Publishes PatientNumbers entities at the REST path "patientNumbers", adding no queries to what
 * BaseRepository already supplies.
 */
package cylelor.repository.numbers;

import cylelor.model.numbers.PatientNumbers;
import cylelor.repository.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "patientNumbers", path = "patientNumbers")
public interface PatientNumbersRepository extends BaseRepository<PatientNumbers> {

}
