/*
 * Querydsl query type for LesionClassification, exposing paths for its label, malignancy flag and
 * two probabilities plus two relations. The relation to the attention-mask image points back here
 * through QLesionClassificationImage, so the two types build each other. The PathInits checks in
 * the constructor bound that mutual construction instead of letting it recurse without end.
 */
package cylelor.model.analysis;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QBaseEntity;

/**
 * QLesionClassification is a Querydsl query type for LesionClassification
 */
public class QLesionClassification extends EntityPathBase<LesionClassification> {

    private static final long serialVersionUID = -1937439201L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QLesionClassification lesionClassification = new QLesionClassification("lesionClassification");

    /**
     * Shares this path's metadata and must be declared before identifier, which reads from it
     * during field initialization.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final QLesionClassificationImage attentionMaskImage;

    //inherited
    public final com.querydsl.core.types.dsl.ComparablePath<java.util.UUID> identifier = _super.identifier;

    public final BooleanPath isMalignant = createBoolean("isMalignant");

    public final StringPath label = createString("label");

    public final QLesionClassificationAnalysis lesionClassificationAnalysis;

    public final NumberPath<Double> probability = createNumber("probability", Double.class);

    public final NumberPath<Double> probabilityNorm = createNumber("probabilityNorm", Double.class);

    public QLesionClassification(String variable) {
        this(LesionClassification.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QLesionClassification(Path<? extends LesionClassification> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QLesionClassification(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QLesionClassification(PathMetadata metadata, PathInits inits) {
        this(LesionClassification.class, metadata, inits);
    }

    /**
     * With the default inits on a root instance both relations are created; a relation not marked
     * initialized stays null, so code navigating through it, such as
     * attentionMaskImage.lesionClassification, must rely on the init depth reaching that far.
     */
    public QLesionClassification(Class<? extends LesionClassification> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.attentionMaskImage = inits.isInitialized("attentionMaskImage") ? new QLesionClassificationImage(forProperty("attentionMaskImage"), inits.get("attentionMaskImage")) : null;
        this.lesionClassificationAnalysis = inits.isInitialized("lesionClassificationAnalysis") ? new QLesionClassificationAnalysis(forProperty("lesionClassificationAnalysis"), inits.get("lesionClassificationAnalysis")) : null;
    }

}
