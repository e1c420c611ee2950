/*
 * Querydsl path type for ImagePosition. Its static instance or constructors build typed paths over
 * the position's numeric fields and its link to a PatientImage, which predicates and queries then
 * combine. The link path is built in the final constructor only when the PathInits setting covers
 * it; otherwise that field stays null.
 */
package cylelor.model.patientimage;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import cylelor.model.common.QBaseEntity;

import java.util.UUID;

/**
 * QImagePosition is a Querydsl query type for ImagePosition
 */
public class QImagePosition extends EntityPathBase<ImagePosition> {

    private static final long serialVersionUID = 345038003L;

    /**
     * From a root path, DIRECT2 builds patientImage and that image's direct links such as doctor,
     * while deeper links are left null.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path with variable name imagePosition; a query that needs two aliases of
     * ImagePosition must create a second instance.
     */
    public static final QImagePosition imagePosition = new QImagePosition("imagePosition");

    /**
     * Delegate for base-entity paths, so identifier is the same path object as _super.identifier.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final NumberPath<Double> angle = createNumber("angle", Double.class);

    //inherited
    public final ComparablePath<UUID> identifier = _super.identifier;

    public final QPatientImage patientImage;

    public final NumberPath<Double> scaleX = createNumber("scaleX", Double.class);

    public final NumberPath<Double> scaleY = createNumber("scaleY", Double.class);

    public final NumberPath<Integer> view = createNumber("view", Integer.class);

    public final NumberPath<Double> x = createNumber("x", Double.class);

    public final NumberPath<Double> y = createNumber("y", Double.class);

    public QImagePosition(String variable) {
        this(ImagePosition.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QImagePosition(Path<? extends ImagePosition> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QImagePosition(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QImagePosition(PathMetadata metadata, PathInits inits) {
        this(ImagePosition.class, metadata, inits);
    }

    public QImagePosition(Class<? extends ImagePosition> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Stays null when the inits leave patientImage out, for instance when this path sits
        // deeper than DIRECT2 reaches.
        this.patientImage = inits.isInitialized("patientImage") ? new QPatientImage(forProperty("patientImage"), inits.get("patientImage")) : null;
    }

}
