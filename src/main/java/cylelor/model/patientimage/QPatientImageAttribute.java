/*
 * Querydsl path type for PatientImageAttribute, with typed paths for each value slot, the editable
 * flag and the identifier, plus links to the owning PatientImage and to the attribute's type. The
 * link paths are built in the final constructor only when the given PathInits includes them; all
 * other paths are plain fields.
 */
package cylelor.model.patientimage;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QBaseEntity;

import java.util.Date;
import java.util.UUID;

/**
 * QPatientImageAttribute is a Querydsl query type for PatientImageAttribute
 */
public class QPatientImageAttribute extends EntityPathBase<PatientImageAttribute> {

    private static final long serialVersionUID = -1590344715L;

    /**
     * With DIRECT2 from the root patientImageAttribute, both links exist, and the nested
     * patientImage also has its doctor, file, imageGroup and severity paths.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QPatientImageAttribute patientImageAttribute = new QPatientImageAttribute("patientImageAttribute");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath booleanValue = createBoolean("booleanValue");

    /**
     * All date-based slots use DateTimePath, so comparisons such as before and after work the same
     * way on dateValue, datetimeValue and timeValue.
     */
    public final DateTimePath<Date> datetimeValue = createDateTime("datetimeValue", Date.class);

    public final DateTimePath<Date> dateValue = createDateTime("dateValue", Date.class);

    public final NumberPath<Double> doubleValue = createNumber("doubleValue", Double.class);

    public final BooleanPath editable = createBoolean("editable");

    //inherited
    public final ComparablePath<UUID> identifier = _super.identifier;

    public final NumberPath<Integer> integerValue = createNumber("integerValue", Integer.class);

    public final QPatientImage patientImage;

    public final QPatientImageAttributeType patientImageAttributeType;

    public final StringPath stringValue = createString("stringValue");

    public final DateTimePath<Date> timeValue = createDateTime("timeValue", Date.class);

    /**
     * The root constructor uses INITS, so this variant has the deepest link paths.
     */
    public QPatientImageAttribute(String variable) {
        this(PatientImageAttribute.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QPatientImageAttribute(Path<? extends PatientImageAttribute> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPatientImageAttribute(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPatientImageAttribute(PathMetadata metadata, PathInits inits) {
        this(PatientImageAttribute.class, metadata, inits);
    }

    public QPatientImageAttribute(Class<? extends PatientImageAttribute> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Passes inits.get("patientImage") down one level shallower, leaving QPatientImage to
        // decide which of its own links to build.
        this.patientImage = inits.isInitialized("patientImage") ? new QPatientImage(forProperty("patientImage"), inits.get("patientImage")) : null;
        // The type path takes no inits because QPatientImageAttributeType has only enum and number
        // paths.
        this.patientImageAttributeType = inits.isInitialized("patientImageAttributeType") ? new QPatientImageAttributeType(forProperty("patientImageAttributeType")) : null;
    }

}
