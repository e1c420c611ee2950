/*
 * Saves image groups: a new group without an id gets the patient's highest external id plus one
 * and is then persisted, while a group that already has an id is merged.
 */
package cylelor.repository.patientimage;

import cylelor.model.patientimage.ImageGroup;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional(readOnly=true)
public class ImageGroupRepositoryImpl implements ImageGroupRepositoryCustom {

	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Overrides the class-wide read-only transaction so that persist and merge can write.
	 */
	@Transactional
	@Override
	public <S extends ImageGroup> S save(final S imageGroup) {
		if (imageGroup.getId() == null) {

			// new image groups get the next external id of the patient
	 		String queryStr = "SELECT MAX(external_id) FROM image_group WHERE patient_identifier = ?1";

			Query query = entityManager.createNativeQuery(queryStr);
			query.setParameter(1, imageGroup.getPatient());
			
			Object result = query.getSingleResult();
			int newExternalId;
			// MAX is null when the patient has no groups yet, so numbering starts at 1; a current
			// maximum of 3 gives 4.
			if (result == null) {
				newExternalId = 1;
			} else {
				newExternalId = (int) query.getSingleResult() +1;
			}
			imageGroup.setExternalId(newExternalId);
			 
			
			entityManager.persist(imageGroup);
		} else {
			// merge returns the managed copy, which is not necessarily the instance passed in.
			return entityManager.merge(imageGroup);
		}
		return imageGroup;
		
	}

}
