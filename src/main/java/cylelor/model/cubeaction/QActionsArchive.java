/*
 * Querydsl query type for ActionsArchive with paths for the action id, generation time, name,
 * identifier and the response list. It has no singular entity references, so unlike
 * QActionStatusArchive it needs no init handling in its constructors.
 */
package cylelor.model.cubeaction;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QBaseEntity;

import java.sql.Timestamp;
import java.util.UUID;

/**
 * QActionsArchive is a Querydsl query type for ActionsArchive
 */
public class QActionsArchive extends EntityPathBase<ActionsArchive> {

    private static final long serialVersionUID = 1194821185L;

    public static final QActionsArchive actionsArchive = new QActionsArchive("actionsArchive");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final ComparablePath<UUID> actionID = createComparable("actionID", UUID.class);

    public final DateTimePath<Timestamp> generated = createDateTime("generated", Timestamp.class);

    //inherited
    public final ComparablePath<UUID> identifier = _super.identifier;

    public final StringPath name = createString("name");

    /**
     * Each list element is typed as QActionStatusArchive built with DIRECT2, so predicates on list
     * elements can also reach their action path.
     */
    public final ListPath<ActionStatusArchive, QActionStatusArchive> response = this.<ActionStatusArchive, QActionStatusArchive>createList("response", ActionStatusArchive.class, QActionStatusArchive.class, PathInits.DIRECT2);

    public QActionsArchive(String variable) {
        super(ActionsArchive.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Reuses the type and metadata of an existing path, for example when ActionsArchive is reached
     * through ActionStatusArchive.action.
     */
    public QActionsArchive(Path<? extends ActionsArchive> path) {
        super(path.getType(), path.getMetadata());
    }

    public QActionsArchive(PathMetadata metadata) {
        super(ActionsArchive.class, metadata);
    }

}
