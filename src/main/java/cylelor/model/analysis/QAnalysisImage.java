/*
 * Querydsl query type for analysis images, giving typed paths to the key, type, size, compression
 * flag and identifier, plus nested paths to the owning analysis and the stored file. All
 * constructors end in the last one, which creates the two nested paths only when the inits select
 * them, so how far nested paths exist depends on the inits passed in.
 */
package cylelor.model.analysis;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import cylelor.model.common.QBaseEntity;
import cylelor.model.image.ImageType;
import cylelor.model.image.QCubeFile;

/**
 * QAnalysisImage is a Querydsl query type for AnalysisImage
 */
public class QAnalysisImage extends EntityPathBase<AnalysisImage> {

    private static final long serialVersionUID = -1183020204L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAnalysisImage analysisImage = new QAnalysisImage("analysisImage");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Back-path to the owning analysis; it is null unless the inits include analysis.
     */
    public final QAnalysis analysis;

    public final EnumPath<AnalysisImageKey> analysisImageKey = createEnum("analysisImageKey", AnalysisImageKey.class);

    /**
     * Built from the property path alone, without forwarding this type's inits.
     */
    public final QCubeFile file;

    public final NumberPath<Integer> height = createNumber("height", Integer.class);

    //inherited
    public final ComparablePath<java.util.UUID> identifier = _super.identifier;

    public final EnumPath<ImageType> imageType = createEnum("imageType", ImageType.class);

    public final BooleanPath isCompressed = createBoolean("isCompressed");

    public final NumberPath<Integer> width = createNumber("width", Integer.class);

    public QAnalysisImage(String variable) {
        this(AnalysisImage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAnalysisImage(Path<? extends AnalysisImage> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAnalysisImage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAnalysisImage(PathMetadata metadata, PathInits inits) {
        this(AnalysisImage.class, metadata, inits);
    }

    public QAnalysisImage(Class<? extends AnalysisImage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Passing inits.get("analysis") lets the nested QAnalysis decide whether to build its own
        // patientImage path, which keeps the depth limit in force.
        this.analysis = inits.isInitialized("analysis") ? new QAnalysis(forProperty("analysis"), inits.get("analysis")) : null;
        this.file = inits.isInitialized("file") ? new QCubeFile(forProperty("file")) : null;
    }

}
