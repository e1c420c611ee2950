/*
 * Exposes lesion classifications over Spring Data REST with no queries beyond those inherited from
 * the base repository.
 */
package cylelor.repository.analysis;

import cylelor.model.analysis.LesionClassification;
import cylelor.repository.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "lesionClassification", path = "lesionClassification")
public interface LesionClassificationRepository extends BaseRepository<LesionClassification>
{

}
