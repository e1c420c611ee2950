/*
 * Querydsl query type for Modules, with typed paths for its alias, active flag and ordering, plus
 * the inherited identifier. It has no entity-valued fields, so it needs no path inits.
 */
package cylelor.model.modules;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;

import cylelor.model.common.QBaseEntity;

import java.util.UUID;

/**
 * QModules is a Querydsl query type for Modules
 */
public class QModules extends EntityPathBase<Modules> {

	private static final long serialVersionUID = 1684930233L;

	/**
	 * Shared root instance whose query variable is "modules".
	 */
	public static final QModules modules = new QModules("modules");

	/**
	 * Must be declared before identifier, because field initialisers run in textual order and
	 * identifier reads _super.identifier.
	 */
	public final QBaseEntity _super = new QBaseEntity(this);

	public final BooleanPath active = createBoolean("active");

	public final EnumPath<CubeModuleAliasEnum> alias = createEnum("alias", CubeModuleAliasEnum.class);

	//inherited
	public final ComparablePath<UUID> identifier = _super.identifier;

	public final NumberPath<Integer> ordering = createNumber("ordering", Integer.class);

	public QModules(String variable) {
		super(Modules.class, PathMetadataFactory.forVariable(variable));
	}

	/**
	 * Reuses the type and metadata of an existing path, so the result refers to the same place in
	 * a query.
	 */
	public QModules(Path<? extends Modules> path) {
		super(path.getType(), path.getMetadata());
	}

	public QModules(PathMetadata metadata) {
		super(Modules.class, metadata);
	}

}
