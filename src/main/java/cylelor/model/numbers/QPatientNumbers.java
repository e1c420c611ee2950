/*
 * Querydsl query type for PatientNumbers, built the same way as QEmployeeNumbers. The
 * three-argument constructor, reached by all others, makes a QNumbersBase on the same metadata and
 * inits and reuses its identifier, number and numberType. It then adds its own patient path.
 */
package cylelor.model.numbers;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.patient.QPatient;

import java.util.UUID;

/**
 * QPatientNumbers is a Querydsl query type for PatientNumbers
 */
public class QPatientNumbers extends EntityPathBase<PatientNumbers> {

	private static final long serialVersionUID = 370057968L;

	private static final PathInits INITS = PathInits.DIRECT2;

	/**
	 * Root instance with variable "patientNumbers". Under DIRECT2, patient, numberType and
	 * numberType.numberProvider are created, but numberType.numberProvider.country stays null.
	 */
	public static final QPatientNumbers patientNumbers = new QPatientNumbers("patientNumbers");

	public final QNumbersBase _super;

	//inherited
	public final ComparablePath<UUID> identifier;

	//inherited
	public final StringPath number;

	//inherited
	public final QNumberType numberType;

	public final QPatient patient;

	public QPatientNumbers(String variable) {
		this(PatientNumbers.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	/**
	 * Keeps the given path's own type, which may be a subclass of PatientNumbers, and uses INITS
	 * only if that path is a root variable.
	 */
	public QPatientNumbers(Path<? extends PatientNumbers> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QPatientNumbers(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QPatientNumbers(PathMetadata metadata, PathInits inits) {
		this(PatientNumbers.class, metadata, inits);
	}

	public QPatientNumbers(Class<? extends PatientNumbers> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		this._super = new QNumbersBase(type, metadata, inits);
		this.identifier = _super.identifier;
		this.number = _super.number;
		this.numberType = _super.numberType;
		// Null when the inits leave patient out. Otherwise QPatient gets the inits one level down.
		this.patient = inits.isInitialized("patient") ? new QPatient(forProperty("patient"), inits.get("patient")) : null;
	}

}
