/*
 * Describes the image entity's persistent properties as typed Querydsl paths, so queries can
 * filter, sort and join on them without string property names. Scalar paths are built from this
 * path's metadata as fields initialise. The three associations (doctor, file,
 * ophthalmologyImageGroup) are built in the last constructor, and only when the PathInits passed
 * in marks them; otherwise they stay null. Every other constructor works out a PathInits and
 * delegates to that one. identifier is taken from a QBaseEntity view of this same path.
 */
package cylelor.model.ophthalmology;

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
import cylelor.model.employee.QEmployee;
import cylelor.model.image.ImageType;
import cylelor.model.image.QCubeFile;

/**
 * QOphthalmologyImage is a Querydsl query type for OphthalmologyImage
 */
public class QOphthalmologyImage extends EntityPathBase<OphthalmologyImage> {

    /**
     * EntityPathBase is serializable, so this fixed id ties serialised path instances to this
     * class layout.
     */
    private static final long serialVersionUID = -1444391370L;

    /**
     * From a root path, DIRECT2 marks every direct association as initialised, so doctor, file and
     * ophthalmologyImageGroup are non-null on the static instance; each then receives one
     * remaining level of initialisation through inits.get.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QOphthalmologyImage ophthalmologyImage = new QOphthalmologyImage("ophthalmologyImage");

    /**
     * _super must stay above identifier because field initialisers run in textual order;
     * identifier reads _super.identifier and would throw a NullPointerException if _super were
     * still unset.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final DateTimePath<java.util.Date> createdAt = createDateTime("createdAt", java.util.Date.class);

    public final BooleanPath deleted = createBoolean("deleted");

    public final QEmployee doctor;

    public final QCubeFile file;

    public final NumberPath<Integer> height = createNumber("height", Integer.class);

    //inherited
    public final ComparablePath<java.util.UUID> identifier = _super.identifier;

    public final EnumPath<ImageType> imageType = createEnum("imageType", ImageType.class);

    public final StringPath note = createString("note");

    public final EnumPath<OphthalmologyOcularPosition> ocularPosition = createEnum("ocularPosition", OphthalmologyOcularPosition.class);

    /**
     * Element paths for this list are created on demand with DIRECT2, so a join or any() over the
     * attributes can reach each attribute's image and attribute type.
     */
    public final ListPath<OphthalmologyImageAttribute, QOphthalmologyImageAttribute> ophthalmologyImageAttributes = this.<OphthalmologyImageAttribute, QOphthalmologyImageAttribute>createList("ophthalmologyImageAttributes", OphthalmologyImageAttribute.class, QOphthalmologyImageAttribute.class, PathInits.DIRECT2);

    public final QOphthalmologyImageGroup ophthalmologyImageGroup;

    public final EnumPath<OphthalmologyImageType> ophthalmologyImageType = createEnum("ophthalmologyImageType", OphthalmologyImageType.class);

    public final NumberPath<Integer> width = createNumber("width", Integer.class);

    public QOphthalmologyImage(String variable) {
        this(OphthalmologyImage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QOphthalmologyImage(Path<? extends OphthalmologyImage> path) {
        // Reuses the given path's type and metadata; PathInits.getFor returns INITS only when that
        // metadata is a root, so wrapping a nested path initialises fewer associations.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOphthalmologyImage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOphthalmologyImage(PathMetadata metadata, PathInits inits) {
        this(OphthalmologyImage.class, metadata, inits);
    }

    public QOphthalmologyImage(Class<? extends OphthalmologyImage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.doctor = inits.isInitialized("doctor") ? new QEmployee(forProperty("doctor"), inits.get("doctor")) : null;
        // Unlike doctor and the group, file is built without passing any inits of its own.
        this.file = inits.isInitialized("file") ? new QCubeFile(forProperty("file")) : null;
        this.ophthalmologyImageGroup = inits.isInitialized("ophthalmologyImageGroup") ? new QOphthalmologyImageGroup(forProperty("ophthalmologyImageGroup"), inits.get("ophthalmologyImageGroup")) : null;
    }

}
