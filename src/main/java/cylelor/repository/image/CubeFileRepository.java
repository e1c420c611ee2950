/*
 * Exposes CubeFile entities as a REST resource at the cubefiles path, using cubefile as the
 * collection relation name.
 */
package cylelor.repository.image;

import cylelor.model.image.CubeFile;
import cylelor.repository.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@SuppressWarnings("unused")
@RepositoryRestResource(collectionResourceRel = "cubefile", path = "cubefiles")
public interface CubeFileRepository extends BaseRepository<CubeFile> {

}
