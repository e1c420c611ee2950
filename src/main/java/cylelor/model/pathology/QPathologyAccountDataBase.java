/*
 * Querydsl query type for the account-data base entity, used to build predicates such as username
 * equality. Every constructor ends in the three-argument one. That constructor takes the concrete
 * type, so subclass query types can reuse it, and it checks the PathInits to decide whether to
 * create the nested pathologyProvider path.
 */
package cylelor.model.pathology;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QBaseEntity;

import java.util.UUID;

/**
 * QPathologyAccountDataBase is a Querydsl query type for PathologyAccountDataBase
 */
public class QPathologyAccountDataBase extends EntityPathBase<PathologyAccountDataBase> {

    private static final long serialVersionUID = 881459583L;

    /**
     * DIRECT2 makes entity-valued paths up to two steps from the root available, so the static
     * root creates pathologyProvider instead of leaving it null.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QPathologyAccountDataBase pathologyAccountDataBase = new QPathologyAccountDataBase("pathologyAccountDataBase");

    /**
     * Uses this path as its root, so the inherited identifier below renders under the same
     * variable. It must be declared before identifier because field initializers run in textual
     * order.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final ComparablePath<UUID> identifier = _super.identifier;

    public final StringPath password = createString("password");

    public final QPathologyProvider pathologyProvider;

    public final StringPath username = createString("username");

    @SuppressWarnings({"all", "rawtypes"})
    public QPathologyAccountDataBase(String variable) {
        this(PathologyAccountDataBase.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings({"all", "rawtypes"})
    public QPathologyAccountDataBase(Path<? extends PathologyAccountDataBase> path) {
        // PathInits.getFor picks the settings that match the depth of the given path, so a query
        // type built for a nested property initializes no further than DIRECT2 allows from the
        // root.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    @SuppressWarnings({"all", "rawtypes"})
    public QPathologyAccountDataBase(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    @SuppressWarnings({"all", "rawtypes"})
    public QPathologyAccountDataBase(PathMetadata metadata, PathInits inits) {
        this(PathologyAccountDataBase.class, metadata, inits);
    }

    @SuppressWarnings({"all", "rawtypes"})
    public QPathologyAccountDataBase(Class<? extends PathologyAccountDataBase> type, PathMetadata metadata, PathInits inits) {
        super((Class) type, metadata, inits);
        this.pathologyProvider = inits.isInitialized("pathologyProvider") ? new QPathologyProvider(forProperty("pathologyProvider")) : null;
    }

}
