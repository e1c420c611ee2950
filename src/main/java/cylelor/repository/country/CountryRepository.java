/*
 * Exposes Country entities at the countries REST path with only the operations inherited from
 * BaseRepository, adding no queries of its own.
 */
package cylelor.repository.country;

import cylelor.model.common.Country;
import cylelor.repository.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "country", path = "countries")
public interface CountryRepository extends BaseRepository<Country> {
	
}
