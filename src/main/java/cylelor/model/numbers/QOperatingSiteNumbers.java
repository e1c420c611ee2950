/*
 * Querydsl query type for OperatingSiteNumbers. Its identifier, number and numberType come from a
 * QNumbersBase built on the same metadata and inits, so they match the base type's paths, and only
 * operatingSite is its own. Every constructor reaches the three-argument one, which sets these
 * fields.
 */
package cylelor.model.numbers;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.settings.QOperatingSite;

import java.util.UUID;

/**
 * QOperatingSiteNumbers is a Querydsl query type for OperatingSiteNumbers
 */
public class QOperatingSiteNumbers extends EntityPathBase<OperatingSiteNumbers> {

	private static final long serialVersionUID = -107744211L;

	/**
	 * With DIRECT2, operatingSite and numberType are created, and each gets one further level of
	 * nested paths.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QOperatingSiteNumbers operatingSiteNumbers = new QOperatingSiteNumbers("operatingSiteNumbers");

	public final QNumbersBase _super;

	//inherited
	public final ComparablePath<UUID> identifier;

	//inherited
	public final StringPath number;

	public final QOperatingSite operatingSite;

	//inherited
	public final QNumberType numberType;

	public QOperatingSiteNumbers(String variable) {
		this(OperatingSiteNumbers.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QOperatingSiteNumbers(Path<? extends OperatingSiteNumbers> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QOperatingSiteNumbers(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QOperatingSiteNumbers(PathMetadata metadata, PathInits inits) {
		this(OperatingSiteNumbers.class, metadata, inits);
	}

	public QOperatingSiteNumbers(Class<? extends OperatingSiteNumbers> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// Assigned first because the copies below read from it, and the compiler rejects reading a
		// blank final before it is assigned.
		this._super = new QNumbersBase(type, metadata, inits);
		this.identifier = _super.identifier;
		this.number = _super.number;
		// Null unless the inits include operatingSite.
		this.operatingSite = inits.isInitialized("operatingSite") ? new QOperatingSite(forProperty("operatingSite"), inits.get("operatingSite")) : null;
		this.numberType = _super.numberType;
	}

}
