/*
 * Gives persistence access to BackupShare entities without publishing them over Spring Data REST;
 * findAll is redeclared here to return a List.
 */
package cylelor.repository.backupdata;

import cylelor.model.backupdata.BackupShare;
import cylelor.repository.BaseRepository;

import java.util.List;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "backupshares", path = "backupshares", exported = false)
public interface BackupShareRepository extends BaseRepository<BackupShare> {

	@Override
	List<BackupShare> findAll();
}
