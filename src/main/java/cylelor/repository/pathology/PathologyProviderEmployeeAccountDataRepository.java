/*
 * Publishes PathologyProviderEmployeeAccountData entities at a REST path of the same name, using
 * only the operations inherited from BaseRepository.
 */
package cylelor.repository.pathology;

import cylelor.model.pathology.PathologyProviderEmployeeAccountData;
import cylelor.repository.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "pathologyProviderEmployeeAccountData", path = "pathologyProviderEmployeeAccountData")
public interface PathologyProviderEmployeeAccountDataRepository
		extends BaseRepository<PathologyProviderEmployeeAccountData> {

}
