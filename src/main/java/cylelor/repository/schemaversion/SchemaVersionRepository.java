/*
 * Spring Data JPA repository for SchemaVersion rows with String primary keys, kept out of REST
 * export.
 */
package cylelor.repository.schemaversion;

import cylelor.model.settings.SchemaVersion;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(exported = false)
public interface SchemaVersionRepository extends JpaRepository<SchemaVersion, String> {}
