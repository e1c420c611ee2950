/*
 * Querydsl query type for DiskRepo, giving a string path for name, a comparable UUID path for
 * backupmedium and the inherited identifier. No relations exist, so the constructors hand only the
 * type and metadata to EntityPathBase.
 */
package cylelor.model.backupdata;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QBaseEntity;

/**
 * QDiskRepo is a Querydsl query type for DiskRepo
 */
public class QDiskRepo extends EntityPathBase<DiskRepo> {

    private static final long serialVersionUID = -1008001974L;

    public static final QDiskRepo diskRepo = new QDiskRepo("diskRepo");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Comparable path, so UUID values can be compared and ordered, not only tested for equality.
     */
    public final com.querydsl.core.types.dsl.ComparablePath<java.util.UUID> backupmedium = createComparable("backupmedium", java.util.UUID.class);

    //inherited
    public final com.querydsl.core.types.dsl.ComparablePath<java.util.UUID> identifier = _super.identifier;

    public final StringPath name = createString("name");

    /**
     * Builds a root path whose variable name is the given string, as the static diskRepo instance
     * does.
     */
    public QDiskRepo(String variable) {
        super(DiskRepo.class, PathMetadataFactory.forVariable(variable));
    }

    public QDiskRepo(Path<? extends DiskRepo> path) {
        super(path.getType(), path.getMetadata());
    }

    public QDiskRepo(PathMetadata metadata) {
        super(DiskRepo.class, metadata);
    }

}
