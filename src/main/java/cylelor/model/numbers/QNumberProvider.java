/*
 * Querydsl query type for NumberProvider, with string paths for hl7Identifier and name, the
 * inherited identifier through _super, and a country path. Simple paths are set by field
 * initialisers, which run before the constructor body. Country is set in the three-argument
 * constructor, which every other constructor reaches.
 */
package cylelor.model.numbers;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QBaseEntity;
import cylelor.model.common.QCountry;

import java.util.UUID;

/**
 * QNumberProvider is a Querydsl query type for NumberProvider
 */
public class QNumberProvider extends EntityPathBase<NumberProvider> {

	private static final long serialVersionUID = -931146811L;

	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QNumberProvider numberProvider = new QNumberProvider("numberProvider");

	/**
	 * Declared before identifier because field initialisers run in order and identifier reads from
	 * _super.
	 */
	public final QBaseEntity _super = new QBaseEntity(this);

	public final QCountry country;

	public final StringPath hl7Identifier = createString("hl7Identifier");

	//inherited
	public final ComparablePath<UUID> identifier = _super.identifier;

	public final StringPath name = createString("name");

	public QNumberProvider(String variable) {
		this(NumberProvider.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QNumberProvider(Path<? extends NumberProvider> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QNumberProvider(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QNumberProvider(PathMetadata metadata, PathInits inits) {
		this(NumberProvider.class, metadata, inits);
	}

	public QNumberProvider(Class<? extends NumberProvider> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// Built only when the inits include country, and QCountry gets no inits of its own. From
		// the static numberProvider root, DIRECT2 builds it. Under a numbers root such as
		// QNumbersBase, this provider sits two levels down and country stays null.
		this.country = inits.isInitialized("country") ? new QCountry(forProperty("country")) : null;
	}

}
