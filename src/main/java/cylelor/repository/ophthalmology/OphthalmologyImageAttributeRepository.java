/*
 * Repository for ophthalmology image attributes that is kept off the REST API (exported = false).
 * It looks up one attribute of a given image by attribute type.
 */
package cylelor.repository.ophthalmology;

import cylelor.model.ophthalmology.OphthalmologyImage;
import cylelor.model.ophthalmology.OphthalmologyImageAttribute;
import cylelor.model.ophthalmology.OphthalmologyImageAttributeType;
import cylelor.repository.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "ophthalmologyImageAttribute", path = "ophthalmologyImageAttribute", exported = false)
public interface OphthalmologyImageAttributeRepository extends BaseRepository<OphthalmologyImageAttribute> {
	/**
	 * The derived query must match both the image and the type. It returns a single entity, so
	 * several matches make Spring Data throw, and no match yields null.
	 */
	OphthalmologyImageAttribute findByOphthalmologyImageAndOphthalmologyImageAttributeType(OphthalmologyImage image,
			OphthalmologyImageAttributeType attributeType);
}
