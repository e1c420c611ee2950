/*
 * Querydsl query type for BackupShare, offering string paths for name, pwd, url and user plus the
 * inherited identifier. It has no relation fields, so the constructors pass no PathInits and every
 * path is created as a field initializer.
 */
package cylelor.model.backupdata;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QBaseEntity;

/**
 * QBackupShare is a Querydsl query type for BackupShare
 */
public class QBackupShare extends EntityPathBase<BackupShare> {

    private static final long serialVersionUID = 2035954626L;

    public static final QBackupShare backupShare = new QBackupShare("backupShare");

    /**
     * Uses this path's metadata so identifier refers to the same query variable; it must be
     * declared before identifier.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final ComparablePath<java.util.UUID> identifier = _super.identifier;

    public final StringPath name = createString("name");

    public final StringPath pwd = createString("pwd");

    public final StringPath url = createString("url");

    public final StringPath user = createString("user");

    public QBackupShare(String variable) {
        super(BackupShare.class, PathMetadataFactory.forVariable(variable));
    }

    public QBackupShare(Path<? extends BackupShare> path) {
        // Adopts the runtime type and metadata of the given path, allowing a BackupShare path from
        // another query to be wrapped.
        super(path.getType(), path.getMetadata());
    }

    public QBackupShare(PathMetadata metadata) {
        super(BackupShare.class, metadata);
    }

}
