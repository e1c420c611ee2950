/*
 * Reads the status history stored for archived actions; kept off the REST API.
 */
package cylelor.repository.cubeaction;

import cylelor.model.cubeaction.ActionStatusArchive;
import cylelor.repository.BaseRepository;

import java.util.ArrayList;
import java.util.UUID;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "actionstatusarchive", path = "actionstatusarchive", exported = false)
public interface ActionStatusArchiveRepository extends BaseRepository<ActionStatusArchive> {

	/**
	 * Matches on the UUID of the related action rather than the entity itself and sorts ascending
	 * by generated, so the list runs oldest status first; an unknown ID gives an empty list.
	 */
	@Query("SELECT asa FROM ActionStatusArchive asa WHERE asa.action.actionID= :action ORDER BY asa.generated")
	ArrayList<ActionStatusArchive> findByActionOrderByGenerated(@Param("action") UUID actionId);

}
