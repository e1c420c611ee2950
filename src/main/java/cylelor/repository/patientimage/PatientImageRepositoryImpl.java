package cylelor.repository.patientimage;

import cylelor.model.patientimage.PatientImage;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reads run in read-only transactions by default. save opts back into a writable one.
 */
@Repository
@Transactional(readOnly = true)
public class PatientImageRepositoryImpl implements PatientImageRepositoryCustom {

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * When a new PatientImage is created, an external id that is
     * scoped with the ImageGroup pk is generated.
     * For example, imageGroup2 may have PatientImages with pk's [3,4,5]
     * but their external ids will be scoped as [1,2,3].
     */
    @Override
    @Transactional
    public <S extends PatientImage> S save(final S patientImage) {

        // A null id marks an image that has never been persisted, so only new images get an
        // external id.
        if (patientImage.getId() == null) {
            final String queryStr = "SELECT MAX(external_id) FROM patient_image WHERE image_group_identifier = ?1";
            Query query = entityManager.createNativeQuery(queryStr);
            query.setParameter(1, patientImage.getImageGroup());
            // MAX yields null while the image group has no images yet
            Integer maxExternalId = (Integer) query.getSingleResult();
            // Example: a group holding external ids 1, 2 and 3 gives 3 + 1 = 4, and an empty group
            // gives 0 + 1 = 1.
            int newExternalId = (maxExternalId == null ? 0 : maxExternalId) +1;

            // Set before persist so the insert already carries the external id.
            patientImage.setExternalId(newExternalId);
            entityManager.persist(patientImage);

            return patientImage;

        } else {
            // Existing images keep their external id. merge returns the managed instance, which
            // callers should use instead of the argument.
            return entityManager.merge(patientImage);
        }
    }
}
