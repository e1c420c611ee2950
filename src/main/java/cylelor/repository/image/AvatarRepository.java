/*
 * Exposes Avatar entities as a REST collection at the avatars path, with avatars as the relation
 * name.
 */
package cylelor.repository.image;

import cylelor.model.image.Avatar;
import cylelor.repository.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "avatars", path = "avatars")
public interface AvatarRepository extends BaseRepository<Avatar> {

}
