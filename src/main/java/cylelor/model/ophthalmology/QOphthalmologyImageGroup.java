/*
 * Querydsl path type for an image group: description and dicomSeriesUid strings, a set of member
 * images and the owning patient. Only patient is built eagerly, in the last constructor and only
 * when the PathInits allows it; the image set creates element paths on demand with DIRECT2. The
 * other constructors compute a PathInits and delegate to that last one.
 */
package cylelor.model.ophthalmology;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QBaseEntity;
import cylelor.model.patient.QPatient;

/**
 * QOphthalmologyImageGroup is a Querydsl query type for OphthalmologyImageGroup
 */
public class QOphthalmologyImageGroup extends EntityPathBase<OphthalmologyImageGroup> {

    private static final long serialVersionUID = 1747001833L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QOphthalmologyImageGroup ophthalmologyImageGroup = new QOphthalmologyImageGroup("ophthalmologyImageGroup");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath description = createString("description");

    public final StringPath dicomSeriesUid = createString("dicomSeriesUid");

    //inherited
    public final ComparablePath<java.util.UUID> identifier = _super.identifier;

    /**
     * A SetPath, unlike the ListPath of attributes on an image, so it supports any() and size
     * checks but not access by index.
     */
    public final SetPath<OphthalmologyImage, QOphthalmologyImage> ophthalmologyImages = this.<OphthalmologyImage, QOphthalmologyImage>createSet("ophthalmologyImages", OphthalmologyImage.class, QOphthalmologyImage.class, PathInits.DIRECT2);

    public final QPatient patient;

    public QOphthalmologyImageGroup(String variable) {
        this(OphthalmologyImageGroup.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QOphthalmologyImageGroup(Path<? extends OphthalmologyImageGroup> path) {
        // For a nested path, PathInits.getFor yields shallower inits than INITS, so patient may be
        // null on a wrapper built this way.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOphthalmologyImageGroup(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOphthalmologyImageGroup(PathMetadata metadata, PathInits inits) {
        this(OphthalmologyImageGroup.class, metadata, inits);
    }

    public QOphthalmologyImageGroup(Class<? extends OphthalmologyImageGroup> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // patient receives inits.get("patient"), the part of this PathInits below patient, which
        // limits how deeply QPatient initialises its own associations.
        this.patient = inits.isInitialized("patient") ? new QPatient(forProperty("patient"), inits.get("patient")) : null;
    }

}
