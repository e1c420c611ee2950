/*
 * Querydsl path type for PatientImage, whose fields are typed paths over its scalar columns, its
 * four lists, and its single links to doctor, file, image group and severity. Scalar and list
 * paths are created as field initializers. The four link paths are built in the last constructor,
 * which every other constructor reaches, and only when the supplied PathInits marks them as
 * initialized. QImagePosition and QPatientImageAttribute each nest a QPatientImage for their
 * patientImage link.
 */
package cylelor.model.patientimage;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QBaseEntity;
import cylelor.model.diagnoses.Diagnosis;
import cylelor.model.diagnoses.QDiagnosis;
import cylelor.model.employee.QEmployee;
import cylelor.model.image.ImageType;
import cylelor.model.image.QCubeFile;
import cylelor.model.tags.QTag;
import cylelor.model.tags.Tag;

import java.util.Date;
import java.util.UUID;

/**
 * QPatientImage is a Querydsl query type for PatientImage
 */
public class QPatientImage extends EntityPathBase<PatientImage> {

    private static final long serialVersionUID = -675001753L;

    /**
     * From the root patientImage, DIRECT2 builds doctor, file, imageGroup and severity, and for
     * doctor and imageGroup also their own links one level further; anything deeper is null.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QPatientImage patientImage = new QPatientImage("patientImage");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final DateTimePath<Date> createdAt = createDateTime("createdAt", Date.class);

    public final BooleanPath deleted = createBoolean("deleted");

    public final StringPath description = createString("description");

    /**
     * Element paths in this list use DIRECT2 relative to each element. any() or a join yields a
     * QDiagnosis for predicates on individual diagnoses.
     */
    public final ListPath<Diagnosis, QDiagnosis> diagnoses = this.<Diagnosis, QDiagnosis>createList("diagnoses", Diagnosis.class, QDiagnosis.class, PathInits.DIRECT2);

    /**
     * Null when the inits leave doctor out, so navigating doctor from a path nested too deep
     * throws NullPointerException.
     */
    public final QEmployee doctor;

    public final NumberPath<Integer> externalId = createNumber("externalId", Integer.class);

    public final QCubeFile file;

    public final NumberPath<Integer> height = createNumber("height", Integer.class);

    //inherited
    public final ComparablePath<UUID> identifier = _super.identifier;

    public final ListPath<PatientImageAttribute, QPatientImageAttribute> imageAttributes = this.<PatientImageAttribute, QPatientImageAttribute>createList("imageAttributes", PatientImageAttribute.class, QPatientImageAttribute.class, PathInits.DIRECT2);

    public final QImageGroup imageGroup;

    public final ListPath<ImagePosition, QImagePosition> imagePositions = this.<ImagePosition, QImagePosition>createList("imagePositions", ImagePosition.class, QImagePosition.class, PathInits.DIRECT2);

    public final EnumPath<ImageType> imageType = createEnum("imageType", ImageType.class);

    public final StringPath labId = createString("labId");

    public final QPatientImageSeverity severity;

    public final ListPath<Tag, QTag> tags = this.<Tag, QTag>createList("tags", Tag.class, QTag.class, PathInits.DIRECT2);

    public final NumberPath<Integer> width = createNumber("width", Integer.class);

    public QPatientImage(String variable) {
        this(PatientImage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Derives inits from the path's position through PathInits.getFor: a root path uses INITS, and
     * a path nested under another gets a shallower setting.
     */
    public QPatientImage(Path<? extends PatientImage> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPatientImage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPatientImage(PathMetadata metadata, PathInits inits) {
        this(PatientImage.class, metadata, inits);
    }

    public QPatientImage(Class<? extends PatientImage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // doctor and imageGroup receive their own sub-inits, so their link paths can be built as
        // well; file and severity are built from the property path alone.
        this.doctor = inits.isInitialized("doctor") ? new QEmployee(forProperty("doctor"), inits.get("doctor")) : null;
        this.file = inits.isInitialized("file") ? new QCubeFile(forProperty("file")) : null;
        this.imageGroup = inits.isInitialized("imageGroup") ? new QImageGroup(forProperty("imageGroup"), inits.get("imageGroup")) : null;
        this.severity = inits.isInitialized("severity") ? new QPatientImageSeverity(forProperty("severity")) : null;
    }

}
