/*
 * Querydsl query type for SMBShare: each public path field stands for one entity attribute and
 * builds typed predicates such as sMBShare.active.isTrue(). The shared static instance uses the
 * variable sMBShare. The inherited identifier is reached through _super, so both name the same
 * path.
 */
package cylelor.model.cubeconfig;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QBaseEntity;

import java.util.UUID;

/**
 * QSMBShare is a Querydsl query type for SMBShare
 */
@SuppressWarnings("serial")
public class QSMBShare extends EntityPathBase<SMBShare>
{

    private static final long serialVersionUID = -483150297L;

    /**
     * Default root path, usable directly in queries when one alias for SMBShare is enough.
     */
    public static final QSMBShare sMBShare = new QSMBShare("sMBShare");

    /**
     * The parent's query type is built on this same path, so inherited attributes resolve under
     * this entity's alias.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath active = createBoolean("active");

    public final StringPath comment = createString("comment");

    // inherited
    public final ComparablePath<UUID> identifier = _super.identifier;

    public final StringPath name = createString("name");

    /**
     * createEnum takes SMBType.class so comparisons are typed against the enum constants.
     */
    public final EnumPath<SMBType> smbType = createEnum("smbType", SMBType.class);

    /**
     * Creates a new root path under the given alias, needed when one query uses SMBShare twice.
     */
    public QSMBShare(String variable)
    {
        super(SMBShare.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Rewraps an existing path, for example a join target, keeping its metadata; the raw Class
     * cast satisfies the generic bound.
     */
    @SuppressWarnings("all")
    public QSMBShare(Path<? extends SMBShare> path)
    {
        super((Class)path.getType(),path.getMetadata());
    }

    public QSMBShare(PathMetadata metadata)
    {
        super(SMBShare.class,metadata);
    }

}
