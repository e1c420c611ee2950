/*
 * Exposes Tag through Spring Data REST at /tags, with a sortable full listing, a case-insensitive
 * exact-name lookup that may return several tags, and an internal count of patient images carrying
 * a tag.
 */
package cylelor.repository.tags;

import cylelor.model.tags.Tag;
import cylelor.repository.BaseRepository;

import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;
import org.springframework.data.rest.core.annotation.RestResource;

@RepositoryRestResource(collectionResourceRel = "tags", path = "tags")
public interface TagRepository  extends BaseRepository<Tag> {

    @Query("SELECT t FROM Tag t")
    List<Tag> getAll(Sort sort);

    List<Tag> findByNameIgnoreCase(@Param(value = "name") String name);

    /**
     * Native SQL on the patient_image_tags join table; exported = false keeps it off the REST API,
     * so only Java callers can reach it.
     */
    @RestResource(exported = false)
    @Query(value = "SELECT count(*) FROM patient_image_tags WHERE tag_identifier=:tag", nativeQuery = true)
    int countPatientImages(@Param(value = "tag") Tag tag);

}
