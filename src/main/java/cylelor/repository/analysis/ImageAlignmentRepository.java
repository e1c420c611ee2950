/*
 * REST-exported repository for alignments, each of which links a left and a right patient image.
 */
package cylelor.repository.analysis;

import cylelor.model.analysis.ImageAlignment;
import cylelor.model.patientimage.PatientImage;
import cylelor.repository.BaseRepository;

import java.util.List;

import org.springframework.data.repository.query.Param;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;

/**
 * The repository for ImageAlignment.
 */
@RepositoryRestResource(collectionResourceRel = "imageAlignments", path = "imageAlignments")
public interface ImageAlignmentRepository extends BaseRepository<ImageAlignment>
{
    /**
     * Finds alignments whose left and right images equal the arguments in that order, so an
     * alignment stored as (B, A) is not returned for a call with (A, B).
     */
    List<ImageAlignment> findAllByLeftPatientImageAndRightPatientImage(@Param("leftPatientImage") PatientImage leftPatientImage,
                                                                       @Param("rightPatientImage") PatientImage rightPatientImage);
}
