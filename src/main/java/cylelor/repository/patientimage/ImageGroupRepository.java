package cylelor.repository.patientimage;

import cylelor.model.patient.Patient;
import cylelor.model.patientimage.ImageGroup;
import cylelor.repository.BaseRepository;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;
import org.springframework.data.rest.core.annotation.RestResource;
import org.springframework.transaction.annotation.Transactional;

/**
 * Exposed under "/imagegroups"; save goes through ImageGroupRepositoryImpl.
 */
@RepositoryRestResource(collectionResourceRel = "imagegroups", path = "imagegroups")
public interface ImageGroupRepository extends BaseRepository<ImageGroup> {


	// Implemented in ImageGroupRepositoryImpl, which assigns the external id of new image groups.
	@Override
	<S extends ImageGroup> S save(S theImageGroup);


	/**
	 * A group is found only if its patient is returned by a Patient query. Its parent, if any,
	 * must be returned by an ImageGroup query.
	 */
	@Override
	@Query("SELECT ig FROM ImageGroup ig WHERE ig.identifier = :id AND ig.patient IN (SELECT p FROM Patient p) "
				+ "AND (ig.parentImageGroup IN (SELECT ig FROM ImageGroup ig) OR ig.parentImageGroup IS NULL)")
	public Optional<ImageGroup> findById(@Param("id") UUID id);


	/**
	 * Same visibility rules as findById, applied to every page.
	 */
	@Override
	@Query("SELECT ig FROM ImageGroup ig WHERE ig.patient IN (SELECT p FROM Patient p) "
				+ "AND (ig.parentImageGroup IN (SELECT ig FROM ImageGroup ig) OR ig.parentImageGroup IS NULL)")
	public Page<ImageGroup> findAll(Pageable pageable);

	
	/**
	 * Only top-level groups of the patient; children are left out.
	 */
	@Query("SELECT ig FROM ImageGroup ig WHERE ig.patient = :patient AND ig.patient IN (SELECT p FROM Patient p) AND ig.parentImageGroup IS NULL")
	public List<ImageGroup> findByPatient(@Param("patient") Patient patient);

	/**
	 * x and y are compared with =, so only exact coordinate values match.
	 */
	@Query("SELECT ig FROM ImageGroup ig WHERE ig.patient = :patient AND ig.x = :x AND ig.y = :y AND ig.parentImageGroup = :parent AND ig.patient IN (SELECT p FROM Patient p) "
			+ "AND (ig.parentImageGroup IN (SELECT ig FROM ImageGroup ig) OR ig.parentImageGroup IS NULL)")
	public List<ImageGroup> findByPatientAndXAndYAndParentImageGroup(@Param("patient") Patient patient, @Param("x") Double x,
			@Param("y") Double y, @Param("parent") ImageGroup parent);

	/**
	 * Native SQL, so rows flagged deleted are returned too.
	 */
	@Query(value="SELECT * FROM image_group WHERE deleted=true", nativeQuery = true)
	public List<ImageGroup> findAllDeletedImageGroups();
		
		/**
		 * Find the page of ImageGroups of a patient ordered by descending date (newest IGs first).
		 * Only image groups without children are returned.
		 * @param patient The patient for which to return image groups.
		 * @param pageable The pageable indicating which page to retrieve and in which order
		 * @return The page of image groups as indicated by pageable and patient.
		 */
		@Query("SELECT ig FROM ImageGroup ig WHERE NOT EXISTS "
				+ "(SELECT imagegroup FROM ImageGroup imagegroup WHERE imagegroup.parentImageGroup=ig) "
				+ "AND ig.patient=:patient ORDER BY ig.lastDate DESC, ig.identifier")
		public Page<ImageGroup> findPageByPatientDate(@Param("patient") Patient patient, Pageable pageable);
		
		/**
		 * Find the page of ImageGroups of a patient ordered by descending date (newest IGs first).
		 * Only image groups without children and with group severity 4 are returned.
		 * @param patient The patient for which to return image groups.
		 * @param pageable The pageable indicating which page to retrieve and in which order
		 * @return The page of image groups as indicated by pageable and patient.
		 */
		@Query("SELECT ig FROM ImageGroup ig WHERE NOT EXISTS "
				+ "(SELECT imagegroup FROM ImageGroup imagegroup WHERE imagegroup.parentImageGroup=ig) "
				+ "AND ig.patient=:patient AND ig.groupSeverity=4 ORDER BY ig.lastDate DESC, ig.identifier")
		public Page<ImageGroup> findPageByPatientDateRemoved(@Param("patient") Patient patient, Pageable pageable);
		
		/**
		 * Find the page of ImageGroups of a patient ordered by severity (higher severity IGs first).
		 * Only image groups without children are returned.
		 * @param patient The patient for which to return image groups.
		 * @param pageable The pageable indicating which page to retrieve and in which order
		 * @return The page of image groups as indicated by pageable and patient.
		 */
		@Query("SELECT ig FROM ImageGroup ig WHERE NOT EXISTS "
				+ "(SELECT imagegroup FROM ImageGroup imagegroup WHERE imagegroup.parentImageGroup=ig) "
				+ "AND ig.patient=:patient ORDER BY ig.groupSeverity DESC, ig.identifier")
		public Page<ImageGroup> findPageByPatientSeverity(@Param("patient") Patient patient, Pageable pageable);

		/**
		 * Top-level groups only, in the caller's sort order. Not exported.
		 */
		@RestResource(exported = false)
		@Query("SELECT ig FROM ImageGroup ig WHERE ig.patient = :patient AND ig.parentImageGroup IS NULL "
				+ "AND ig.patient IN (SELECT p FROM Patient p)")		
		public List<ImageGroup> findAllByPatientAndParentImageGroupIsNull(@Param("patient") Patient patient, Sort sort);

		/**
		 * Counts children as well as top-level groups.
		 */
		@Query("SELECT COUNT(ig) FROM ImageGroup ig "
				+ "WHERE ig.patient=:patient")
		public long countIGs(@Param("patient") Patient patient);
		
		/**
		 * Counts only groups without a parent.
		 */
		@Query("SELECT COUNT(ig) FROM ImageGroup ig "
				+ "WHERE ig.patient=:patient AND ig.parentImageGroup IS NULL")
		public long countNonChildIGs(@Param("patient") Patient patient);
		
		/**
		 * Native bulk delete of every image group row. It clears the persistence context
		 * afterwards.
		 */
		@RestResource(exported = false)
		@Transactional
		@Modifying(clearAutomatically = true)
		@Query(value = "DELETE FROM image_group", nativeQuery = true)
		public void cleanup();

	}
