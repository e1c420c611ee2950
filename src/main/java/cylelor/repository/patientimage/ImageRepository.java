/*
 * Exposes CRUD and paging for images keyed by UUID over REST, all inherited from JpaRepository.
 */
package cylelor.repository.patientimage;

import cylelor.model.image.Image;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "images", path = "images")
public interface ImageRepository extends JpaRepository<Image,UUID> {

}
