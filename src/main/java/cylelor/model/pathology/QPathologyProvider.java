/*
 * Querydsl query type for PathologyProvider, with paths for active, identifier, implementationId
 * and name. It takes no PathInits because the entity has no entity-valued fields to initialize.
 * QPathologyAccountDataBase builds one through the Path constructor for its pathologyProvider
 * property.
 */
package cylelor.model.pathology;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QBaseEntity;

import java.util.UUID;

/**
 * QPathologyProvider is a Querydsl query type for PathologyProvider
 */
public class QPathologyProvider extends EntityPathBase<PathologyProvider> {

    private static final long serialVersionUID = -1360091334L;

    /**
     * Default root named pathologyProvider; paths built from it render as pathologyProvider.name
     * and similar.
     */
    public static final QPathologyProvider pathologyProvider = new QPathologyProvider("pathologyProvider");

    /**
     * Uses this path as its root so identifier resolves against the same variable; it must come
     * before identifier because field initializers run in order.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath active = createBoolean("active");

    // inherited
    public final ComparablePath<UUID> identifier = _super.identifier;

    public final ComparablePath<UUID> implementationId = createComparable("implementationId", UUID.class);

    public final StringPath name = createString("name");

    public QPathologyProvider(String variable) {
        super(PathologyProvider.class, PathMetadataFactory.forVariable(variable));
    }

    public QPathologyProvider(Path<? extends PathologyProvider> path) {
        super(path.getType(), path.getMetadata());
    }

    public QPathologyProvider(PathMetadata metadata) {
        super(PathologyProvider.class, metadata);
    }

}
