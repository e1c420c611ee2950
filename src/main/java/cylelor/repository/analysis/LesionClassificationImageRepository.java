/*
 * Exposes lesion classification images over Spring Data REST using only the inherited CRUD,
 * Specification and Querydsl methods.
 */
package cylelor.repository.analysis;

import cylelor.model.analysis.LesionClassificationImage;
import cylelor.repository.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "lesionClassificationImage", path = "lesionClassificationImage")
public interface LesionClassificationImageRepository extends BaseRepository<LesionClassificationImage>
{
}
