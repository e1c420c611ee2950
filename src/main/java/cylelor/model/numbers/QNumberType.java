/*
 * Querydsl query type for NumberType, with string paths for name and translationKey, the
 * identifier taken from a QBaseEntity bound to this path, and a numberProvider path. All
 * constructors end in the three-argument one. That constructor builds numberProvider only when the
 * inits call for it, and passes the child inits down.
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

import java.util.UUID;

/**
 * QNumberType is a Querydsl query type for NumberType
 */
public class QNumberType extends EntityPathBase<NumberType> {

	private static final long serialVersionUID = 329934606L;

	private static final PathInits INITS = PathInits.DIRECT2;

	/**
	 * Root instance with variable "numberType". With DIRECT2, both numberProvider and
	 * numberProvider.country are created.
	 */
	public static final QNumberType numberType = new QNumberType("numberType");

	public final QBaseEntity _super = new QBaseEntity(this);

	//inherited
	public final ComparablePath<UUID> identifier = _super.identifier;

	public final StringPath name = createString("name");

	public final QNumberProvider numberProvider;

	public final StringPath translationKey = createString("translationKey");

	public QNumberType(String variable) {
		this(NumberType.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QNumberType(Path<? extends NumberType> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QNumberType(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QNumberType(PathMetadata metadata, PathInits inits) {
		this(NumberType.class, metadata, inits);
	}

	public QNumberType(Class<? extends NumberType> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// Null when the inits leave numberProvider out, for example when this type is built with
		// PathInits.DEFAULT.
		this.numberProvider = inits.isInitialized("numberProvider") ? new QNumberProvider(forProperty("numberProvider"), inits.get("numberProvider")) : null;
	}

}
