/*
 * Exposes the image attribute entity as Querydsl paths: one value column per kind (boolean, date,
 * date-time, time, double, integer and string), an editable flag, a link back to the owning image
 * and a link to the attribute type. The two links are built by the last constructor, and only when
 * the supplied PathInits asks for them. The other constructors derive that PathInits and delegate
 * there, and identifier comes from the shared QBaseEntity view of the same path.
 */
package cylelor.model.ophthalmology;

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

/**
 * QOphthalmologyImageAttribute is a Querydsl query type for OphthalmologyImageAttribute
 */
public class QOphthalmologyImageAttribute extends EntityPathBase<OphthalmologyImageAttribute> {

    private static final long serialVersionUID = -1496313594L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Built with DIRECT2, so ophthalmologyImageAttribute.ophthalmologyImage.doctor is non-null,
     * while associations below that doctor path are null.
     */
    public static final QOphthalmologyImageAttribute ophthalmologyImageAttribute = new QOphthalmologyImageAttribute("ophthalmologyImageAttribute");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath booleanValue = createBoolean("booleanValue");

    /**
     * dateValue, datetimeValue and timeValue are all java.util.Date paths, so comparisons on any
     * of them take Date arguments.
     */
    public final DateTimePath<java.util.Date> datetimeValue = createDateTime("datetimeValue", java.util.Date.class);

    public final DateTimePath<java.util.Date> dateValue = createDateTime("dateValue", java.util.Date.class);

    public final NumberPath<Double> doubleValue = createNumber("doubleValue", Double.class);

    public final BooleanPath editable = createBoolean("editable");

    //inherited
    public final ComparablePath<java.util.UUID> identifier = _super.identifier;

    public final NumberPath<Integer> integerValue = createNumber("integerValue", Integer.class);

    public final QOphthalmologyImage ophthalmologyImage;

    public final QOphthalmologyImageAttributeType ophthalmologyImageAttributeType;

    public final StringPath stringValue = createString("stringValue");

    public final DateTimePath<java.util.Date> timeValue = createDateTime("timeValue", java.util.Date.class);

    public QOphthalmologyImageAttribute(String variable) {
        this(OphthalmologyImageAttribute.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QOphthalmologyImageAttribute(Path<? extends OphthalmologyImageAttribute> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOphthalmologyImageAttribute(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOphthalmologyImageAttribute(PathMetadata metadata, PathInits inits) {
        this(OphthalmologyImageAttribute.class, metadata, inits);
    }

    public QOphthalmologyImageAttribute(Class<? extends OphthalmologyImageAttribute> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Passing inits.get("ophthalmologyImage") hands the image only the remaining depth of this
        // PathInits. That bounds the recursion between image and attribute, which refer back to
        // each other.
        this.ophthalmologyImage = inits.isInitialized("ophthalmologyImage") ? new QOphthalmologyImage(forProperty("ophthalmologyImage"), inits.get("ophthalmologyImage")) : null;
        // Built without inits because QOphthalmologyImageAttributeType has no associations to
        // initialise.
        this.ophthalmologyImageAttributeType = inits.isInitialized("ophthalmologyImageAttributeType") ? new QOphthalmologyImageAttributeType(forProperty("ophthalmologyImageAttributeType")) : null;
    }

}
