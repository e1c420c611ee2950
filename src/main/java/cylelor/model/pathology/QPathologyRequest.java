/*
 * Querydsl path type for pathology requests: one typed path per mapped property, for building
 * predicates, orderings and joins. Plain properties (data, number, requestDate, sendDate) and the
 * pathologyRequestData list are created by field initializers. These run after the superclass
 * constructor and before the body of the five-argument constructor. The employee,
 * pathologyProvider and patient reference paths are built in that body only when the PathInits
 * allow. identifier comes from the QBaseEntity built over this same path, so it shares this alias.
 */
package cylelor.model.pathology;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QBaseEntity;
import cylelor.model.employee.QEmployee;
import cylelor.model.patient.QPatient;

import java.time.ZonedDateTime;
import java.util.UUID;

/**
 * QPathologyRequest is a Querydsl query type for PathologyRequest
 */
public class QPathologyRequest extends EntityPathBase<PathologyRequest> {

	private static final long serialVersionUID = -1133083610L;

	private static final PathInits INITS = PathInits.DIRECT2;

	/**
	 * Default alias "pathologyRequest"; build a new instance with another variable name to use
	 * this entity twice in one query.
	 */
	public static final QPathologyRequest pathologyRequest = new QPathologyRequest("pathologyRequest");

	// inherited
	public final QBaseEntity _super = new QBaseEntity(this);

	/**
	 * String path for the data property; which comparison operators a query can apply follows from
	 * the StringPath type.
	 */
	public final StringPath data = createString("data");

	public final QEmployee employee;

	// inherited
	public final ComparablePath<UUID> identifier = _super.identifier;

	public final NumberPath<Long> number = createNumber("number", Long.class);

	public final QPathologyProvider pathologyProvider;

	/**
	 * Collection path over the request's data entries; each element path is built with DIRECT2
	 * inits when a query uses it, for example through any().
	 */
	public final ListPath<PathologyRequestData, QPathologyRequestData> pathologyRequestData = createList(
			"pathologyRequestData", PathologyRequestData.class, QPathologyRequestData.class, PathInits.DIRECT2);

	public final QPatient patient;

	public final DateTimePath<ZonedDateTime> requestDate = createDateTime("requestDate", ZonedDateTime.class);

	public final DateTimePath<ZonedDateTime> sendDate = createDateTime("sendDate", ZonedDateTime.class);

	public QPathologyRequest(final String variable) {
		this(PathologyRequest.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QPathologyRequest(final Path<? extends PathologyRequest> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QPathologyRequest(final PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QPathologyRequest(final PathMetadata metadata, final PathInits inits) {
		this(PathologyRequest.class, metadata, inits);
	}

	public QPathologyRequest(final Class<? extends PathologyRequest> type, final PathMetadata metadata,
			final PathInits inits) {
		// Must run first; the field initializers above depend on the parent path set up here.
		super(type, metadata, inits);
		// Passes the sub-inits for "employee" down, so nested references are initialized one level
		// less deep than here.
		this.employee = inits.isInitialized("employee")
				? new QEmployee(forProperty("employee"), inits.get("employee")) : null;
		// Unlike employee and patient, no child inits are passed, so QPathologyProvider falls back
		// to its own default initialization.
		this.pathologyProvider = inits.isInitialized("pathologyProvider")
				? new QPathologyProvider(forProperty("pathologyProvider")) : null;
		this.patient = inits.isInitialized("patient") ? new QPatient(forProperty("patient"), inits.get("patient"))
				: null;
	}

}
