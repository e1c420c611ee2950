/*
 * Looks up archived actions by their action UUID, for server-side use only.
 */
package cylelor.repository.cubeaction;

import cylelor.model.cubeaction.ActionsArchive;
import cylelor.repository.BaseRepository;

import java.util.Optional;
import java.util.UUID;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "actionsarchive", path = "actionsarchive", exported = false)
public interface ActionsArchiveRepository extends BaseRepository<ActionsArchive> {

	/**
	 * Returns an empty Optional when no archive row carries that actionID.
	 */
	Optional<ActionsArchive> findByActionID(UUID actionID);


}
