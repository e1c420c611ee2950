/*
 * Querydsl query type for LesionClassificationImage, with paths for image size, image type, the
 * stored file and the owning classification. It forms a cycle with QLesionClassification, and the
 * PathInits checks in the constructor decide how far that cycle is unrolled. The static
 * lesionClassificationImage instance is the default root.
 */
package cylelor.model.analysis;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import cylelor.model.common.QBaseEntity;
import cylelor.model.image.ImageType;
import cylelor.model.image.QCubeFile;

/**
 * QLesionClassificationImage is a Querydsl query type for LesionClassificationImage
 */
public class QLesionClassificationImage extends EntityPathBase<LesionClassificationImage> {

    private static final long serialVersionUID = -187912580L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QLesionClassificationImage lesionClassificationImage = new QLesionClassificationImage("lesionClassificationImage");

    /**
     * Must stay above identifier so that _super.identifier is already set when identifier is
     * initialized.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final QCubeFile file;

    public final NumberPath<Integer> height = createNumber("height", Integer.class);

    //inherited
    public final com.querydsl.core.types.dsl.ComparablePath<java.util.UUID> identifier = _super.identifier;

    public final EnumPath<ImageType> imageType = createEnum("imageType", ImageType.class);

    public final QLesionClassification lesionClassification;

    public final NumberPath<Integer> width = createNumber("width", Integer.class);

    public QLesionClassificationImage(String variable) {
        this(LesionClassificationImage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QLesionClassificationImage(Path<? extends LesionClassificationImage> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QLesionClassificationImage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QLesionClassificationImage(PathMetadata metadata, PathInits inits) {
        this(LesionClassificationImage.class, metadata, inits);
    }

    public QLesionClassificationImage(Class<? extends LesionClassificationImage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // QCubeFile is built from the property alone, so no nested inits are passed on and the
        // depth setting does not carry into it.
        this.file = inits.isInitialized("file") ? new QCubeFile(forProperty("file")) : null;
        // Passes the nested inits so the back-reference to QLesionClassification does not rebuild
        // this type endlessly.
        this.lesionClassification = inits.isInitialized("lesionClassification") ? new QLesionClassification(forProperty("lesionClassification"), inits.get("lesionClassification")) : null;
    }

}
