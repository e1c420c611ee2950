/*
 * Publishes module records over the REST path "modules", adds lookups by alias and by active flag,
 * and places a ROLE_ADMIN role restriction on every save variant.
 */
package cylelor.repository.modules;

import cylelor.model.modules.CubeModuleAliasEnum;
import cylelor.model.modules.Modules;
import cylelor.repository.BaseRepository;

import java.util.List;

import javax.annotation.security.RolesAllowed;

import org.springframework.data.repository.query.Param;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "modules", path = "modules")
public interface ModulesRepository extends BaseRepository<Modules> {
	Modules findByAlias(@Param("alias") CubeModuleAliasEnum alias);
	List<Modules> findByActiveTrue();

	/**
	 * All three save overrides carry the same role annotation, so single saves, batch saves and
	 * save-with-flush share one restriction.
	 */
	@Override
	@RolesAllowed("ROLE_ADMIN")
	<S extends Modules> S save(S module);

	@Override
	@RolesAllowed("ROLE_ADMIN")
	<S extends Modules> List<S> saveAll(Iterable<S> modules);

	@Override
	@RolesAllowed("ROLE_ADMIN")
	<S extends Modules> S saveAndFlush(S module);
}
