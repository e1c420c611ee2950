/*
 * Data access for CloudBackupRepo entities using only the inherited BaseRepository operations;
 * exported = false keeps Spring Data REST from serving it over HTTP.
 */
package cylelor.repository.backupdata;

import cylelor.model.backupdata.CloudBackupRepo;
import cylelor.repository.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "backuprepo", path = "backuprepo", exported = false)
public interface CloudBackupRepoRepository extends BaseRepository<CloudBackupRepo> {
}
