package cylelor.repository.image;

import cylelor.model.image.Image;
import cylelor.model.image.Thumbnail;
import cylelor.model.ophthalmology.OphthalmologyImage;
import cylelor.model.patientimage.PatientImage;
import cylelor.repository.BaseRepository;

import java.util.List;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

/**
 * Thumbnail image
 */
@RepositoryRestResource(collectionResourceRel = "thumbnails", path = "thumbnails", exported = false)
public interface ThumbnailRepository extends BaseRepository<Thumbnail> {
    // Thumbnail, Image
    Thumbnail findByImageAndWidthAndHeightAndCropped(Image image, int width, int height, boolean cropped);
    /**
     * Thumbnails are kept per source image, exact size and kind. The single-result finder expects
     * at most one match per width, height and kind.
     */
    List<Thumbnail> findAllByImage(Image image);
    // Thumbnail, PatientImage
    Thumbnail findByPatientImageAndWidthAndHeightAndCropped(PatientImage patientImage, int width, int height, boolean cropped);
    /**
     * Same lookups for patient images. The list form returns every size, e.g. to remove them with
     * the image.
     */
    List<Thumbnail> findAllByPatientImage(PatientImage patientImage);
    // Thumbnail, OphthalmologyImage
    Thumbnail findByOphthalmologyImageAndWidthAndHeightAndCropped(OphthalmologyImage OphthalmologyImage, int width, int height, boolean cropped);
    /**
     * Same lookups for ophthalmology images. This repository is not exported, so these are
     * reachable only from server code.
     */
    List<Thumbnail> findAllByOphthalmologyImage(OphthalmologyImage OphthalmologyImage);
}
