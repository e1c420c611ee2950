/*
 * Querydsl path type for a single data entry of a pathology request, linking back to its request
 * and holding a list of patient images. It points back to QPathologyRequest, whose list path in
 * turn yields QPathologyRequestData elements. The depth limit carried by PathInits is what stops
 * these constructors building the cycle without end. Each nested level gets the sub-inits of the
 * level above, and past the limit the reference is null.
 */
package cylelor.model.pathology;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QBaseEntity;
import cylelor.model.patientimage.PatientImage;
import cylelor.model.patientimage.QPatientImage;

import java.util.UUID;

/**
 * QPathologyRequestData is a Querydsl query type for PathologyRequestData
 */
public class QPathologyRequestData extends EntityPathBase<PathologyRequestData> {

	private static final long serialVersionUID = -674470672L;

	private static final PathInits INITS = PathInits.DIRECT2;

	/**
	 * Default alias "pathologyRequestData"; a subquery on the same entity needs its own instance.
	 */
	public static final QPathologyRequestData pathologyRequestData = new QPathologyRequestData("pathologyRequestData");

	// inherited
	public final QBaseEntity _super = new QBaseEntity(this);

	public final StringPath data = createString("data");

	// inherited
	public final ComparablePath<UUID> identifier = _super.identifier;

	public final QPathologyRequest pathologyRequest;

	/**
	 * Element paths for the images are created with DIRECT2 inits when a query navigates into the
	 * list.
	 */
	public final ListPath<PatientImage, QPatientImage> patientImages = createList("patientImages", PatientImage.class,
			QPatientImage.class, PathInits.DIRECT2);

	public QPathologyRequestData(final String variable) {
		this(PathologyRequestData.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QPathologyRequestData(final Path<? extends PathologyRequestData> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QPathologyRequestData(final PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QPathologyRequestData(final PathMetadata metadata, final PathInits inits) {
		this(PathologyRequestData.class, metadata, inits);
	}

	public QPathologyRequestData(final Class<? extends PathologyRequestData> type, final PathMetadata metadata,
			final PathInits inits) {
		super(type, metadata, inits);
		// Null beyond the init depth, so a query needing pathologyRequest from a deeply nested
		// path must pass explicit PathInits.
		this.pathologyRequest = inits.isInitialized("pathologyRequest")
				? new QPathologyRequest(forProperty("pathologyRequest"), inits.get("pathologyRequest")) : null;
	}

}
