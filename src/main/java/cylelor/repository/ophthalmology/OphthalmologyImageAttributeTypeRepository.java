/*
 * Repository for ophthalmology image attribute types, not exported over REST, that offers lookup
 * by name value.
 */
package cylelor.repository.ophthalmology;

import cylelor.model.ophthalmology.OphthalmologyImageAttributeType;
import cylelor.model.ophthalmology.OphthalmologyImageAttributeTypeName;
import cylelor.repository.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "ophthalmologyImageAttributeType", path = "ophthalmologyImageAttributeType", exported = false)
public interface OphthalmologyImageAttributeTypeRepository extends BaseRepository<OphthalmologyImageAttributeType> {
	/**
	 * Returns null when no type matches. Because the return is a single entity, several matches
	 * raise an exception rather than picking one.
	 */
	OphthalmologyImageAttributeType findByName(OphthalmologyImageAttributeTypeName attributeTypeName);
}
