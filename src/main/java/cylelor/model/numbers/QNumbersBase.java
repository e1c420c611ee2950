/*
 * Querydsl query type for the shared NumbersBase fields: number, numberType and the inherited
 * identifier. QEmployeeNumbers, QOperatingSiteNumbers and QPatientNumbers each build one on their
 * own metadata and copy its paths. Any path added here has to be copied in those types too before
 * it appears on them.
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
 * QNumbersBase is a Querydsl query type for NumbersBase
 */
public class QNumbersBase extends EntityPathBase<NumbersBase> {

	private static final long serialVersionUID = 1665014960L;

	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QNumbersBase numbersBase = new QNumbersBase("numbersBase");

	/**
	 * Must precede identifier, since identifier is read from it during field initialisation.
	 */
	public final QBaseEntity _super = new QBaseEntity(this);

	//inherited
	public final ComparablePath<UUID> identifier = _super.identifier;

	public final StringPath number = createString("number");

	public final QNumberType numberType;

	public QNumbersBase(String variable) {
		this(NumbersBase.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QNumbersBase(Path<? extends NumbersBase> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QNumbersBase(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QNumbersBase(PathMetadata metadata, PathInits inits) {
		this(NumbersBase.class, metadata, inits);
	}

	public QNumbersBase(Class<? extends NumbersBase> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// Built with the child inits for numberType. With DIRECT2 that is one more level, so
		// numberType.numberProvider exists but its country is null.
		this.numberType = inits.isInitialized("numberType") ? new QNumberType(forProperty("numberType"), inits.get("numberType")) : null;
	}

}
