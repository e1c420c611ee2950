/*
 * Data access for DiskRepo entities through the inherited BaseRepository operations, kept off the
 * Spring Data REST HTTP API by exported = false.
 */
package cylelor.repository.backupdata;

import cylelor.model.backupdata.DiskRepo;
import cylelor.repository.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "diskrepo", path = "diskrepo", exported = false)
public interface DiskBackupRepoRepository extends BaseRepository<DiskRepo> {
}
