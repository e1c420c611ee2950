/*
 * Stores BackupScheduler entities using only the inherited BaseRepository operations; exported =
 * false keeps the backupschedules path off the REST API.
 */
package cylelor.repository.cubeconfig;

import cylelor.model.cubeconfig.BackupScheduler;
import cylelor.repository.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "backupscheduler", path = "backupschedules", exported = false)
public interface BackupSchedulerRepository extends BaseRepository<BackupScheduler> {

}
