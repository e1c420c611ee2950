/*
 * Publishes PathologyProviderSiteAccountData entities at a REST path of the same name, with only
 * inherited BaseRepository operations.
 */
package cylelor.repository.pathology;

import cylelor.model.pathology.PathologyProviderSiteAccountData;
import cylelor.repository.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "pathologyProviderSiteAccountData", path = "pathologyProviderSiteAccountData")
public interface PathologyProviderSiteAccountDataRepository extends BaseRepository<PathologyProviderSiteAccountData> {

}
