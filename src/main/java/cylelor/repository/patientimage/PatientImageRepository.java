/*
 * Spring Data JPA repository for PatientImage entities, exported over Spring Data REST at
 * patientImages. It mixes JPQL and native SQL: lookup by identifier, listings of rows flagged
 * deleted, searches by description, diagnosis or tag, and join chains from image to image group to
 * patient keyed by external ids. Several finders carry exported = false, so only callers inside
 * the application use them. cleanup empties the table and clears the persistence context, so
 * managed entities loaded before it are not reused afterwards.
 */
package cylelor.repository.patientimage;

import cylelor.model.diagnoses.Diagnosis;
import cylelor.model.patientimage.ImageGroup;
import cylelor.model.patientimage.PatientImage;
import cylelor.model.patientimage.PatientImageProjectionFull;
import cylelor.model.tags.Tag;
import cylelor.repository.BaseRepository;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.SortedSet;
import java.util.UUID;

import javax.transaction.Transactional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;
import org.springframework.data.rest.core.annotation.RestResource;

/**
 * excerptProjection makes collection responses embed each image through PatientImageProjectionFull
 * rather than the bare entity.
 */
@RepositoryRestResource(collectionResourceRel = "patientImages", path = "patientImages", excerptProjection = PatientImageProjectionFull.class)
public interface PatientImageRepository extends BaseRepository<PatientImage> {

    /**
     * save is redeclared with the same generic signature as PatientImageRepositoryCustom.save,
     * which PatientImageRepositoryImpl implements to assign a per-group external id on first
     * insert.
     */
    @Override
    <S extends PatientImage> S save(S patientImage);

    /**
     * Looks up a PatientImage by its identifier column.
     */
    @Query("SELECT pi FROM PatientImage pi WHERE pi.identifier = :id")
    @Override
    Optional<PatientImage> findById(@Param("id") final UUID identifier);

    /**
     * Paging and sorting come from the Pageable, and Spring Data derives the count query for the
     * Page total from this JPQL.
     */
    @Override
    @Query("SELECT pi FROM PatientImage pi")
    Page<PatientImage> findAll(Pageable pageable);

    /**
     * Native SQL tests the deleted column on the table itself, and the result is a plain List with
     * no paging.
     */
    @Query(value = "SELECT * FROM patient_image WHERE deleted=true", nativeQuery = true)
    List<PatientImage> findAllDeletedPatientImages();
    /**
     * The subquery keeps only deleted images that the link table image_group_patient_image ties to
     * the given group, whose value is bound to image_group_identifier.
     */
    @Query(value = "SELECT * FROM patient_image WHERE deleted=true AND identifier IN (SELECT patient_image_identifier FROM image_group_patient_image WHERE image_group_identifier = :imageGroup)", nativeQuery = true)
    List<PatientImage> findAllDeletedPatientImagesByImageGroup(@Param("imageGroup") ImageGroup imageGroup);

    /**
     * Searches the view 'patient_image_search_view' for PatientImages whose description
     * contains the given text (regardless of case).
     */
    @RestResource(exported = false)
    @Query(value = "SELECT * FROM patient_image_search_view WHERE image_description ilike %:description%", nativeQuery = true)
    Page<PatientImage> findPIByDescription(@Param("description") String description, Pageable pageable);



    /**
     * This method restricts search to images linked to any of the diagnoses
     *
     * @param diagnoses
     * @param pageable
     */
    @RestResource(exported = false)
    Page<PatientImage> findDistinctByDiagnosesIn(Collection<Diagnosis> diagnoses, Pageable pageable);




    /**
     * This method restricts search to images linked to any of the tags
     *
     * @param tags
     * @param pageable
     */
    @RestResource(exported = false)
    Page<PatientImage> findDistinctByTagsIn(Collection<Tag> tags, Pageable pageable);

    /**
     * Retrieve all PI images of an ImageGroup that have the 'print' tag
     */
    @RestResource(exported = false)
    @Query("SELECT pi FROM PatientImage pi JOIN pi.tags t WHERE pi.imageGroup=:ig AND t.name='print'")
    SortedSet<PatientImage> findTaggedByImageGroup(@Param("ig") ImageGroup ig);

    /**
     * Retrieve all PatientImages of a Patient which have a specific tag assigned
     *
     * @param patientId    The pk of the patientId
     * @param tagId        The pk of the tag to search for
     */
    @Query("SELECT pi FROM PatientImage pi JOIN ImageGroup ig ON ig.identifier = pi.imageGroup " +
    		"WHERE ig.patient.identifier = :patientId " +
            "  AND :tagId = ANY (SELECT tag.identifier FROM pi.tags tag)")
    List<PatientImage> findByPatientAndTag(@Param("patientId") UUID patientId,
            @Param("tagId") UUID tagId);


    /**
     * Joins image to image group to patient and filters on the patient's int external id, not its
     * UUID identifier; for example, patientExternalId 7 pages through images from all of that
     * patient's image groups.
     */
    @RestResource(exported = false)
    @Query("SELECT pi FROM PatientImage pi JOIN ImageGroup ig ON ig.identifier = pi.imageGroup " +
    		"JOIN Patient p ON p.identifier = ig.patient " +
    		"WHERE p.externalId = :patientExternalId")
    Page<PatientImage> findPIByPatientExternalId(@Param("patientExternalId")  final int patientExternalId, final Pageable pageable);

    /**
     * Both external ids must match on the same join row, so the group id only selects among that
     * patient's groups; for example, (7, 2) yields the images of group 2 under patient 7.
     */
    @RestResource(exported = false)
    @Query("SELECT pi FROM PatientImage pi JOIN ImageGroup ig ON ig.identifier = pi.imageGroup " +
            "JOIN Patient p ON p.identifier = ig.patient " +
            "WHERE p.externalId = :patientExternalId AND ig.externalId = :imageGroupExternalId")
    Page<PatientImage> findPIByPatientAndImageGroupExternalId(@Param("patientExternalId") final int patientExternalId,
                                             @Param("imageGroupExternalId") final int imageGroupExternalId,
                                             Pageable pageable);

    /**
     * Also requires the image's own external id to match; PatientImageRepositoryImpl.save numbers
     * those per image group from 1, so the triple points at an image inside one group. The result
     * is still a Page, and it is empty when nothing matches.
     */
    @RestResource(exported = false)
    @Query("SELECT pi FROM PatientImage pi JOIN ImageGroup ig ON ig.identifier = pi.imageGroup " +
            "JOIN Patient p ON p.identifier = ig.patient " +
            "WHERE p.externalId = :patientExternalId" +
            " AND ig.externalId = :imageGroupExternalId" +
            " AND pi.externalId = :patientImageExternalId")
    Page<PatientImage> findPIByFullExternalId(@Param("patientExternalId") final int patientExternalId,
                                             @Param("imageGroupExternalId") final int imageGroupExternalId,
                                             @Param("patientImageExternalId") final int patientImageExternalId,
                                             Pageable pageable);


    // Deletes all rows of the patient_image table.
    @RestResource(exported = false)
    @Transactional
    @Modifying(clearAutomatically = true)
    @Query(value = "DELETE FROM patient_image", nativeQuery = true)
    void cleanup();
}
