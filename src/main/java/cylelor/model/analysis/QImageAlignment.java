/*
 * Querydsl query type for ImageAlignment, whose public fields are typed paths (numbers, date,
 * UUID, string) for building type-checked queries. The static instance imageAlignment is the usual
 * root, and the other constructors place the same paths under a parent path. The two patient-image
 * relations are built only when the PathInits passed in mark them initialized, so deeper in a path
 * chain they can be null.
 */
package cylelor.model.analysis;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QBaseEntity;
import cylelor.model.patientimage.QPatientImage;

/**
 * QImageAlignment is a Querydsl query type for ImageAlignment
 */
public class QImageAlignment extends EntityPathBase<ImageAlignment> {

    private static final long serialVersionUID = -52936205L;

    /**
     * Default initialization depth for relation paths; it decides whether leftPatientImage and
     * rightPatientImage are built or left null.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QImageAlignment imageAlignment = new QImageAlignment("imageAlignment");

    /**
     * Shares this path's metadata, so the inherited identifier resolves on the same variable; it
     * must stay above identifier, since field initializers run in textual order and identifier
     * would otherwise read null.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final NumberPath<Double> angle = createNumber("angle", Double.class);

    public final DateTimePath<java.util.Date> createdAt = createDateTime("createdAt", java.util.Date.class);

    //inherited
    public final com.querydsl.core.types.dsl.ComparablePath<java.util.UUID> identifier = _super.identifier;

    public final com.querydsl.core.types.dsl.ComparablePath<java.util.UUID> implementation = createComparable("implementation", java.util.UUID.class);

    public final QPatientImage leftPatientImage;

    public final QPatientImage rightPatientImage;

    public final NumberPath<Double> scale = createNumber("scale", Double.class);

    public final NumberPath<Double> tx = createNumber("tx", Double.class);

    public final NumberPath<Double> ty = createNumber("ty", Double.class);

    public final StringPath version = createString("version");

    public QImageAlignment(String variable) {
        this(ImageAlignment.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QImageAlignment(Path<? extends ImageAlignment> path) {
        // Keeps the given path's runtime type and metadata, so a subtype path stays usable here.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QImageAlignment(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QImageAlignment(PathMetadata metadata, PathInits inits) {
        this(ImageAlignment.class, metadata, inits);
    }

    /**
     * Every other constructor ends here; the relation fields are set after all field initializers
     * have run, and each gets its own nested inits from inits.get.
     */
    public QImageAlignment(Class<? extends ImageAlignment> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.leftPatientImage = inits.isInitialized("leftPatientImage") ? new QPatientImage(forProperty("leftPatientImage"), inits.get("leftPatientImage")) : null;
        this.rightPatientImage = inits.isInitialized("rightPatientImage") ? new QPatientImage(forProperty("rightPatientImage"), inits.get("rightPatientImage")) : null;
    }

}
