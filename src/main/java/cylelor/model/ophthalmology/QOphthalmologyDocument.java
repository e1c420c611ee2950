/*
 * Querydsl path model for OphthalmologyDocument: predicates and orderings are built from its typed
 * fields, such as note or the patient sub-paths. Simple properties are created at once. The
 * doctor, file, patient and previewImage paths exist only when the PathInits given to the
 * constructor marks them, and every constructor funnels into the last one, which makes that
 * choice. The identifier comes from the shared base entity path.
 */
package cylelor.model.ophthalmology;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QBaseEntity;
import cylelor.model.employee.QEmployee;
import cylelor.model.image.QCubeFile;
import cylelor.model.image.QImage;
import cylelor.model.patient.QPatient;

import java.util.Date;
import java.util.UUID;

/**
 * QOphthalmologyDocument is a Querydsl query type for OphthalmologyDocument
 */
public class QOphthalmologyDocument extends EntityPathBase<OphthalmologyDocument> {

    private static final long serialVersionUID = -1159515552L;

    /**
     * DIRECT2 initializes direct associations and their direct associations, so paths two hops
     * deep exist by default and deeper ones are null.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root path whose variable name is ophthalmologyDocument; create another instance with
     * a different name to join the entity twice.
     */
    public static final QOphthalmologyDocument ophthalmologyDocument = new QOphthalmologyDocument("ophthalmologyDocument");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final DateTimePath<Date> createdAt = createDateTime("createdAt", Date.class);

    public final QEmployee doctor;

    public final QCubeFile file;

    //inherited
    public final ComparablePath<UUID> identifier = _super.identifier;

    public final StringPath note = createString("note");

    public final EnumPath<OphthalmologyDataType> ophthalmologyDataType = createEnum("ophthalmologyDataType", OphthalmologyDataType.class);

    public final QPatient patient;

    public final QImage previewImage;

    public QOphthalmologyDocument(String variable) {
        this(OphthalmologyDocument.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QOphthalmologyDocument(Path<? extends OphthalmologyDocument> path) {
        // Reuses another path's type and metadata, and looks up the inits that apply at that
        // position from the defaults.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOphthalmologyDocument(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOphthalmologyDocument(PathMetadata metadata, PathInits inits) {
        this(OphthalmologyDocument.class, metadata, inits);
    }

    public QOphthalmologyDocument(Class<? extends OphthalmologyDocument> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // An association left out of inits stays null, and navigating through it throws
        // NullPointerException; pass wider PathInits to reach it.
        this.doctor = inits.isInitialized("doctor") ? new QEmployee(forProperty("doctor"), inits.get("doctor")) : null;
        this.file = inits.isInitialized("file") ? new QCubeFile(forProperty("file")) : null;
        this.patient = inits.isInitialized("patient") ? new QPatient(forProperty("patient"), inits.get("patient")) : null;
        this.previewImage = inits.isInitialized("previewImage") ? new QImage(forProperty("previewImage"), inits.get("previewImage")) : null;
    }

}
