/*
 * Querydsl query type for LesionClassificationAnalysis, tying an analysis to its patient image,
 * creation time, version string and a set of LesionClassification results. The set path lets
 * queries reach into each classification, while the single patient-image relation is built only
 * when the PathInits mark it initialized. The static lesionClassificationAnalysis instance is the
 * common root for queries.
 */
package cylelor.model.analysis;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QBaseEntity;
import cylelor.model.patientimage.QPatientImage;

/**
 * QLesionClassificationAnalysis is a Querydsl query type for LesionClassificationAnalysis
 */
public class QLesionClassificationAnalysis extends EntityPathBase<LesionClassificationAnalysis> {

    private static final long serialVersionUID = -1926033893L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QLesionClassificationAnalysis lesionClassificationAnalysis = new QLesionClassificationAnalysis("lesionClassificationAnalysis");

    /**
     * Must precede identifier, whose initializer reads _super.identifier.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final DateTimePath<java.util.Date> createdAt = createDateTime("createdAt", java.util.Date.class);

    //inherited
    public final com.querydsl.core.types.dsl.ComparablePath<java.util.UUID> identifier = _super.identifier;

    /**
     * Collection path over the classifications; its element paths use DIRECT2 inits, so nested
     * relations of each element, such as attentionMaskImage, are available in any() style
     * predicates.
     */
    public final SetPath<LesionClassification, QLesionClassification> lesionClassifications = this.<LesionClassification, QLesionClassification>createSet("lesionClassifications", LesionClassification.class, QLesionClassification.class, PathInits.DIRECT2);

    public final QPatientImage patientImage;

    public final StringPath version = createString("version");

    public QLesionClassificationAnalysis(String variable) {
        this(LesionClassificationAnalysis.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QLesionClassificationAnalysis(Path<? extends LesionClassificationAnalysis> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QLesionClassificationAnalysis(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QLesionClassificationAnalysis(PathMetadata metadata, PathInits inits) {
        this(LesionClassificationAnalysis.class, metadata, inits);
    }

    /**
     * Only patientImage depends on inits; the set path above is created eagerly as a field
     * initializer regardless of the inits passed in.
     */
    public QLesionClassificationAnalysis(Class<? extends LesionClassificationAnalysis> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.patientImage = inits.isInitialized("patientImage") ? new QPatientImage(forProperty("patientImage"), inits.get("patientImage")) : null;
    }

}
