/*
 * Querydsl path type for refraction data. Sphere, cylinder and addition are Double paths and axis
 * and pupilDistance are Integer paths, each in an OD and an OS variant. It also has a data type
 * enum, a creation time, and links to a doctor and a patient. The last constructor builds the two
 * links when the PathInits allows; the other constructors compute a PathInits and delegate to it.
 * identifier is read from the QBaseEntity view of this same path.
 */
package cylelor.model.ophthalmology;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import cylelor.model.common.QBaseEntity;
import cylelor.model.employee.QEmployee;
import cylelor.model.patient.QPatient;

/**
 * QOphthalmologyRefractionData is a Querydsl query type for OphthalmologyRefractionData
 */
public class QOphthalmologyRefractionData extends EntityPathBase<OphthalmologyRefractionData> {

    private static final long serialVersionUID = 1156990980L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QOphthalmologyRefractionData ophthalmologyRefractionData = new QOphthalmologyRefractionData("ophthalmologyRefractionData");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Each OD/OS pair is two separate columns, so a condition on both needs two predicates, for
     * example sphereOD.lt(0.0).and(sphereOS.lt(0.0)).
     */
    public final NumberPath<Double> additionOD = createNumber("additionOD", Double.class);

    public final NumberPath<Double> additionOS = createNumber("additionOS", Double.class);

    /**
     * Axis and pupil distance are Integer paths, unlike sphere, cylinder and addition, so eq on
     * them takes an Integer, not a Double.
     */
    public final NumberPath<Integer> axisOD = createNumber("axisOD", Integer.class);

    public final NumberPath<Integer> axisOS = createNumber("axisOS", Integer.class);

    /**
     * A Date path; createdAt.desc() in orderBy puts the newest rows first.
     */
    public final DateTimePath<java.util.Date> createdAt = createDateTime("createdAt", java.util.Date.class);

    public final NumberPath<Double> cylinderOD = createNumber("cylinderOD", Double.class);

    public final NumberPath<Double> cylinderOS = createNumber("cylinderOS", Double.class);

    public final QEmployee doctor;

    //inherited
    public final ComparablePath<java.util.UUID> identifier = _super.identifier;

    /**
     * Predicates take an OphthalmologyDataType constant.
     */
    public final EnumPath<OphthalmologyDataType> ophthalmologyDataType = createEnum("ophthalmologyDataType", OphthalmologyDataType.class);

    public final QPatient patient;

    public final NumberPath<Integer> pupilDistanceOD = createNumber("pupilDistanceOD", Integer.class);

    public final NumberPath<Integer> pupilDistanceOS = createNumber("pupilDistanceOS", Integer.class);

    public final NumberPath<Double> sphereOD = createNumber("sphereOD", Double.class);

    public final NumberPath<Double> sphereOS = createNumber("sphereOS", Double.class);

    public QOphthalmologyRefractionData(String variable) {
        // A String variable always gives a root path, so INITS (DIRECT2) applies in full and both
        // doctor and patient are built.
        this(OphthalmologyRefractionData.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QOphthalmologyRefractionData(Path<? extends OphthalmologyRefractionData> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOphthalmologyRefractionData(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOphthalmologyRefractionData(PathMetadata metadata, PathInits inits) {
        this(OphthalmologyRefractionData.class, metadata, inits);
    }

    public QOphthalmologyRefractionData(Class<? extends OphthalmologyRefractionData> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // doctor and patient are decided independently; either is null only when inits does not
        // mark it, as happens for paths nested below a root.
        this.doctor = inits.isInitialized("doctor") ? new QEmployee(forProperty("doctor"), inits.get("doctor")) : null;
        this.patient = inits.isInitialized("patient") ? new QPatient(forProperty("patient"), inits.get("patient")) : null;
    }

}
