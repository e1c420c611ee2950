/*
 * Querydsl query type for the analysis entity, where each public final field is a typed path to
 * one mapped property, used to build predicates and ordering such as analysis.totalScore.gt(3.0).
 * The shared static instance uses the variable name analysis. Every constructor passes its
 * arguments on to the last one, which creates the nested patient image path only when the given
 * inits ask for it. Paths inherited from the base entity are reached through _super.
 */
package cylelor.model.analysis;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ArrayPath;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QBaseEntity;
import cylelor.model.patientimage.QPatientImage;

/**
 * QAnalysis is a Querydsl query type for Analysis
 */
public class QAnalysis extends EntityPathBase<Analysis> {

    private static final long serialVersionUID = 946111047L;

    /**
     * DIRECT2 makes entity-valued properties ready down to two levels from a root instance, so
     * analysis.patientImage exists by default, while paths nested deeper may be null.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAnalysis analysis = new QAnalysis("analysis");

    /**
     * Holds the paths for fields declared in the base entity; identifier below reuses its path
     * instead of creating a second one.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final NumberPath<Integer> A_Score = createNumber("A_Score", Integer.class);

    public final SetPath<AnalysisImage, QAnalysisImage> analysisImages = this.<AnalysisImage, QAnalysisImage>createSet("analysisImages", AnalysisImage.class, QAnalysisImage.class, PathInits.DIRECT2);

    public final NumberPath<Double> area = createNumber("area", Double.class);

    public final StringPath areaUnit = createString("areaUnit");

    public final NumberPath<Integer> B_Score = createNumber("B_Score", Integer.class);

    public final NumberPath<Integer> C_Score = createNumber("C_Score", Integer.class);

    /**
     * The colors property is mapped as a String array, so it is queried through an array path
     * rather than a collection path.
     */
    public final ArrayPath<String[], String> colors = createArray("colors", String[].class);

    public final DateTimePath<java.util.Date> createdAt = createDateTime("createdAt", java.util.Date.class);

    public final NumberPath<Integer> D_Score = createNumber("D_Score", Integer.class);

    public final BooleanPath dots = createBoolean("dots");

    public final BooleanPath globules = createBoolean("globules");

    public final BooleanPath homogeneous_area = createBoolean("homogeneous_area");

    //inherited
    public final ComparablePath<java.util.UUID> identifier = _super.identifier;

    public final ComparablePath<java.util.UUID> implementation = createComparable("implementation", java.util.UUID.class);

    public final NumberPath<Double> maxDiameter = createNumber("maxDiameter", Double.class);

    public final StringPath maxDiameterUnit = createString("maxDiameterUnit");

    /**
     * Null when the inits passed to the constructor do not include patientImage, and dereferencing
     * it then throws NullPointerException.
     */
    public final QPatientImage patientImage;

    public final BooleanPath pig_net = createBoolean("pig_net");

    public final NumberPath<Double> scale = createNumber("scale", Double.class);

    public final StringPath scaleUnit = createString("scaleUnit");

    public final BooleanPath streaks = createBoolean("streaks");

    public final NumberPath<Double> totalScore = createNumber("totalScore", Double.class);

    public final StringPath version = createString("version");

    public QAnalysis(String variable) {
        this(Analysis.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAnalysis(Path<? extends Analysis> path) {
        // Takes the type and metadata from an existing path and lets PathInits choose the inits
        // for that metadata, starting from INITS.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAnalysis(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAnalysis(PathMetadata metadata, PathInits inits) {
        this(Analysis.class, metadata, inits);
    }

    public QAnalysis(Class<? extends Analysis> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // This is the only place patientImage is set. The nested path is built under this one with
        // the sub-inits for patientImage, and those sub-inits limit how deep the chain goes.
        this.patientImage = inits.isInitialized("patientImage") ? new QPatientImage(forProperty("patientImage"), inits.get("patientImage")) : null;
    }

}
