/*
 * Spring Data REST repository for analysis images, exported under analysisImages, with two derived
 * finders and one JPQL query.
 */
package cylelor.repository.analysis;

import cylelor.model.analysis.Analysis;
import cylelor.model.analysis.AnalysisImage;
import cylelor.model.image.CubeFile;
import cylelor.repository.BaseRepository;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;

/**
 * The repository for AnalysisImage.
 */
@RepositoryRestResource(collectionResourceRel = "analysisImages", path = "analysisImages")
public interface AnalysisImageRepository extends BaseRepository<AnalysisImage>
{
    /**
     * The Param name also serves as the REST search parameter name.
     */
    List<AnalysisImage> findAllByAnalysis(@Param("analysis") Analysis analysis);

    List<AnalysisImage> findAllByIsCompressed(@Param("is_compressed") boolean isCompressed);

    /**
     * Returns the CubeFile of each analysis image whose file is not compressed;
     * findAllByIsCompressed instead filters on the image's own flag.
     */
    @Query("SELECT ai.file FROM AnalysisImage ai WHERE ai.file.isCompressed=false")
    List<CubeFile> findAnalysisCubeFiles();
}
