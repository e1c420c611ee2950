/*
 * Querydsl query type for ActionStatusArchive. Every public constructor passes through the last
 * one, which creates the nested action path only when the path inits ask for it. That lets queries
 * filter on fields of the linked ActionsArchive, such as action.name.
 */
package cylelor.model.cubeaction;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QBaseEntity;

import java.sql.Timestamp;
import java.util.UUID;

/**
 * QActionStatusArchive is a Querydsl query type for ActionStatusArchive
 */
public class QActionStatusArchive extends EntityPathBase<ActionStatusArchive> {

    private static final long serialVersionUID = -2020010466L;

    /**
     * DIRECT2 initializes direct entity properties, so the default instance and those built from a
     * variable name get a non-null action path.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QActionStatusArchive actionStatusArchive = new QActionStatusArchive("actionStatusArchive");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Null when the inits passed in leave "action" uninitialized; calling through it then fails
     * with a NullPointerException.
     */
    public final QActionsArchive action;

    public final NumberPath<Integer> count = createNumber("count", Integer.class);

    public final DateTimePath<Timestamp> generated = createDateTime("generated", Timestamp.class);

    //inherited
    public final ComparablePath<UUID> identifier = _super.identifier;

    public final NumberPath<Long> size = createNumber("size", Long.class);

    public final StringPath status = createString("status");

    public QActionStatusArchive(String variable) {
        this(ActionStatusArchive.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QActionStatusArchive(Path<? extends ActionStatusArchive> path) {
        // Derives the inits for this nested position from INITS, so a path reached through another
        // entity gets the right depth of initialization.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QActionStatusArchive(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QActionStatusArchive(PathMetadata metadata, PathInits inits) {
        this(ActionStatusArchive.class, metadata, inits);
    }

    public QActionStatusArchive(Class<? extends ActionStatusArchive> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The action path is built under this path's metadata, so its properties resolve as
        // children of this variable.
        this.action = inits.isInitialized("action") ? new QActionsArchive(forProperty("action")) : null;
    }

}
