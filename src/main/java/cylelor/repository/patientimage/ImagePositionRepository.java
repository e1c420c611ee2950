/*
 * Stores where a patient image is placed for each view, with lookup and bulk delete by image and
 * view, plus save.
 */
package cylelor.repository.patientimage;

import cylelor.model.patientimage.ImagePosition;
import cylelor.model.patientimage.PatientImage;
import cylelor.repository.BaseRepository;

import java.util.UUID;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "image_position", path = "image_position")
public interface ImagePositionRepository extends BaseRepository<ImagePosition> {

	@Transactional
	@Modifying
	@Query("DELETE FROM ImagePosition ip WHERE ip.patientImage=:image AND ip.view=:view")
	void deleteByPatientImageAndView(@Param("image") PatientImage image, @Param("view") int view);

	/**
	 * Matches on the image's identifier rather than on the entity and returns null when that view
	 * has no position.
	 */
	@Query("SELECT ip FROM ImagePosition ip WHERE ip.patientImage.identifier = :imageId AND ip.view = :view")
	ImagePosition findByImageAndView(@Param("imageId") UUID imageId, @Param("view") int view);

	@Override
	ImagePosition save(ImagePosition imagePosition);
}
