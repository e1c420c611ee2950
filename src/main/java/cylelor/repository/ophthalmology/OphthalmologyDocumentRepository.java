/*
 * Publishes OphthalmologyDocument entities at "ophthalmologyDocument". Collection responses render
 * each document through the full projection as its excerpt rather than as bare links.
 */
package cylelor.repository.ophthalmology;

import cylelor.model.ophthalmology.OphthalmologyDocument;
import cylelor.model.ophthalmology.OphthalmologyDocumentProjectionFull;
import cylelor.repository.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "ophthalmologyDocument", path = "ophthalmologyDocument", excerptProjection = OphthalmologyDocumentProjectionFull.class)
public interface OphthalmologyDocumentRepository extends BaseRepository<OphthalmologyDocument> {
}
