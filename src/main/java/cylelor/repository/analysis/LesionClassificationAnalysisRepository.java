/*
 * REST-exported repository for lesion classification analyses, with one finder restricted in the
 * same way as AnalysisRepository.
 */
package cylelor.repository.analysis;

import cylelor.model.analysis.LesionClassificationAnalysis;
import cylelor.model.patientimage.PatientImage;
import cylelor.repository.BaseRepository;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;

/**
 * The repository for LesionClassificationAnalysis.
 */
@RepositoryRestResource(collectionResourceRel = "lesionClassificationAnalysis", path = "lesionClassificationAnalysis")
public interface LesionClassificationAnalysisRepository extends BaseRepository<LesionClassificationAnalysis>
{
    /**
     * Returns the analyses for the given patient image, but only where that image appears among
     * PatientImage entities; this makes it match the filtering of the analysis queries.
     */
    @Query("SELECT lca FROM LesionClassificationAnalysis lca WHERE lca.patientImage = :patientImage AND lca.patientImage IN (SELECT pi FROM PatientImage pi)")
    List<LesionClassificationAnalysis> findAllByPatientImage(@Param("patientImage") PatientImage patientImage);
}
