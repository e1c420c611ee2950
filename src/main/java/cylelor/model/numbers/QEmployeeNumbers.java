/*
 * Querydsl query type for EmployeeNumbers. Every constructor leads to the three-argument one,
 * which builds a QNumbersBase on the same metadata. It then copies that object's identifier,
 * number and numberType paths, so inherited properties are the same path objects in both. The
 * employee path is built only when the inits ask for it.
 */
package cylelor.model.numbers;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.employee.QEmployee;

import java.util.UUID;

/**
 * QEmployeeNumbers is a Querydsl query type for EmployeeNumbers
 */
public class QEmployeeNumbers extends EntityPathBase<EmployeeNumbers> {

	private static final long serialVersionUID = -1220344399L;

	/**
	 * DIRECT2 initialises entity paths two levels down. From employeeNumbers, numberType and its
	 * numberProvider exist, but numberType.numberProvider.country is null.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QEmployeeNumbers employeeNumbers = new QEmployeeNumbers("employeeNumbers");

	public final QNumbersBase _super;

	public final QEmployee employee;

	//inherited
	public final ComparablePath<UUID> identifier;

	//inherited
	public final StringPath number;

	//inherited
	public final QNumberType numberType;

	public QEmployeeNumbers(String variable) {
		this(EmployeeNumbers.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	/**
	 * PathInits.getFor uses INITS when the metadata is a root variable.
	 */
	public QEmployeeNumbers(Path<? extends EmployeeNumbers> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QEmployeeNumbers(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QEmployeeNumbers(PathMetadata metadata, PathInits inits) {
		this(EmployeeNumbers.class, metadata, inits);
	}

	public QEmployeeNumbers(Class<? extends EmployeeNumbers> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		this._super = new QNumbersBase(type, metadata, inits);
		// Null when the inits skip employee. Otherwise the child inits passed on decide which of
		// QEmployee's own nested paths are built.
		this.employee = inits.isInitialized("employee") ? new QEmployee(forProperty("employee"), inits.get("employee")) : null;
		this.identifier = _super.identifier;
		this.number = _super.number;
		this.numberType = _super.numberType;
	}

}
