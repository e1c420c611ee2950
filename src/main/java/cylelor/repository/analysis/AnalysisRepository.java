/*
 * Repository for analyses that overrides findById and findAll so that they return only analyses
 * whose patient image appears among PatientImage entities. The IN subquery also drops analyses
 * with a null patient image, because null never matches IN. Queries inherited from the base
 * interface without an override do not carry this restriction.
 */
package cylelor.repository.analysis;

import cylelor.model.analysis.Analysis;
import cylelor.model.patientimage.PatientImage;
import cylelor.repository.BaseRepository;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;

/**
 * The repository for Analysis, queries should be comparable,
 * but entries that are not referenced by a patient image
 * will not be accessible.
 */
@RepositoryRestResource(collectionResourceRel = "analyses", path = "analyses")
public interface AnalysisRepository extends BaseRepository<Analysis>
{
    /**
     * The id is bound through FIELD_ID to :id; an analysis that exists but fails the subquery
     * yields an empty Optional.
     */
    @Override
    @Query("SELECT a FROM Analysis a WHERE a.identifier = :id AND a.patientImage IN (SELECT pi FROM PatientImage pi)")
    Optional<Analysis> findById(@Param(BaseRepository.FIELD_ID) UUID referenceID);

    /**
     * Paged listing with the same restriction, which Spring Data REST uses for the paged
     * collection resource.
     */
    @Override
    @Query("SELECT a FROM Analysis a WHERE a.patientImage IN (SELECT pi FROM PatientImage pi)")
    Page<Analysis> findAll(Pageable pageable);

    /**
     * The equality test already excludes a null patient image; the subquery keeps the restriction
     * the same as in the other queries.
     */
    @Query("SELECT a FROM Analysis a WHERE a.patientImage = :patientImage AND a.patientImage IN (SELECT pi FROM PatientImage pi)")
    List<Analysis> findAllByPatientImage(@Param("patientImage") PatientImage patientImage);
}
