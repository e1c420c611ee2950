/*
 * Publishes OperatingSite entities at the REST path "operatingSites". It adds a query that picks
 * the main site by a fixed identifier and hides all three delete variants from the REST API.
 */
package cylelor.repository.operatingsite;

import cylelor.model.settings.OperatingSite;
import cylelor.repository.BaseRepository;

import java.util.UUID;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;
import org.springframework.data.rest.core.annotation.RestResource;

@RepositoryRestResource(collectionResourceRel = "operatingSites", path = "operatingSites")
public interface OperatingSiteRepository extends BaseRepository<OperatingSite> {

	/**
	 * @return OperatingSite main operating site
	 */
	@Query(value = "SELECT o FROM OperatingSite AS o WHERE identifier='a090e650-2d92-4642-8a0e-45231ac50e31'")
	OperatingSite getMainOperatingSite();

	/**
	 * Not exporting the deletes makes HTTP DELETE on operating sites unavailable, while the
	 * methods stay callable from Java code.
	 */
	@Override
	@RestResource(exported = false)
	void deleteById(UUID aLong);

	@Override
	@RestResource(exported = false)
	void delete(OperatingSite o);

	@Override
	@RestResource(exported = false)
	void deleteAll(Iterable<? extends OperatingSite> objects);
}
