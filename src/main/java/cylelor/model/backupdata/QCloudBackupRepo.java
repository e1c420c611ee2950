/*
 * Querydsl query type for CloudBackupRepo, exposing string paths for keyId, name, pwd,
 * secretAccessKey and url along with the inherited identifier. With no relations, construction
 * needs no PathInits, and the static cloudBackupRepo instance serves as the usual query root.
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
 * QCloudBackupRepo is a Querydsl query type for CloudBackupRepo
 */
public class QCloudBackupRepo extends EntityPathBase<CloudBackupRepo> {

    private static final long serialVersionUID = 33752686L;

    public static final QCloudBackupRepo cloudBackupRepo = new QCloudBackupRepo("cloudBackupRepo");

    /**
     * Provides the inherited identifier; the next field reads it, so this declaration must come
     * first.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final ComparablePath<java.util.UUID> identifier = _super.identifier;

    public final StringPath keyId = createString("keyId");

    public final StringPath name = createString("name");

    public final StringPath pwd = createString("pwd");

    public final StringPath secretAccessKey = createString("secretAccessKey");

    public final StringPath url = createString("url");

    public QCloudBackupRepo(String variable) {
        super(CloudBackupRepo.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Keeps the supplied path's type and metadata, so the paths here resolve beneath that existing
     * path.
     */
    public QCloudBackupRepo(Path<? extends CloudBackupRepo> path) {
        super(path.getType(), path.getMetadata());
    }

    public QCloudBackupRepo(PathMetadata metadata) {
        super(CloudBackupRepo.class, metadata);
    }

}
