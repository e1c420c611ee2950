/*
 * Internal data access for SMB shares.
 */
package cylelor.repository.cubeconfig;

import cylelor.model.cubeconfig.SMBShare;
import cylelor.model.cubeconfig.SMBType;
import cylelor.repository.BaseRepository;

import java.util.List;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "smbshare", path = "smbshares", exported = false)
public interface SMBShareRepository extends BaseRepository<SMBShare> {

	/**
	 * Derived query comparing the smbType property for equality, returning every share of that
	 * type or an empty list.
	 */
	List<SMBShare> findBySmbType(SMBType type);
}
