/*
 * Publishes OphthalmologyImage entities at "ophthalmologyImages" with the full projection as
 * excerpt, and adds native queries over the images table and a search view. Soft-deleted rows are
 * read through native SQL. The description search runs against a view using PostgreSQL's
 * case-insensitive ilike, with the term wrapped in wildcards. Cleanup wipes the table outright.
 */
package cylelor.repository.ophthalmology;

import cylelor.model.ophthalmology.OphthalmologyImage;
import cylelor.model.ophthalmology.OphthalmologyImageProjectionFull;
import cylelor.repository.BaseRepository;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;
import org.springframework.data.rest.core.annotation.RestResource;

@RepositoryRestResource(collectionResourceRel = "ophthalmologyImages", path = "ophthalmologyImages", excerptProjection = OphthalmologyImageProjectionFull.class)
public interface OphthalmologyImageRepository extends BaseRepository<OphthalmologyImage> {

	/**
	 * Native SQL on the deleted column returns only rows flagged deleted=true.
	 */
	@Query(value = "SELECT * FROM ophthalmology_images WHERE deleted=true", nativeQuery = true)
	List<OphthalmologyImage> findAllDeletedOphthalmologyImages();

	/**
	 * Finds all ophthalmology images.
	 *
	 * @param pageable paging information
	 * @return page of images
	 */
	@Override
	@Query(value = "SELECT oi FROM OphthalmologyImage oi")
    Page<OphthalmologyImage> findAll(Pageable pageable);

	/**
	 * @param description String
	 * @param pageable Pageable
	 * @return Page of images
	 */
	@RestResource(exported = false)
	@Query(value = "SELECT * FROM ophtha_image_search_view WHERE image_description ilike %:description%", nativeQuery = true)
	Page<OphthalmologyImage> findOIByDescription(@Param("description")String description, Pageable pageable);

	/**
	 * Deletes every row in ophthalmology_images within a transaction. clearAutomatically then
	 * empties the persistence context, so previously loaded images are not served from it. The
	 * method is hidden from REST.
	 */
	@Transactional
	@Modifying(clearAutomatically = true)
	@Query(value = "DELETE FROM ophthalmology_images", nativeQuery = true)
	@RestResource(exported = false)
	void cleanup();
}
