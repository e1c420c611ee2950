/*
 * Querydsl query type for PublicKey, with a date path typed as java.sql.Date, a string path named
 * pubKey and the inherited identifier. The path names follow the entity's fields, so the key is
 * queried as pubKey even though the entity's accessors are getKey and setKey.
 */
package cylelor.model.backupdata;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DatePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QBaseEntity;

/**
 * QPublicKey is a Querydsl query type for PublicKey
 */
public class QPublicKey extends EntityPathBase<PublicKey> {

    private static final long serialVersionUID = 183061755L;

    public static final QPublicKey publicKey = new QPublicKey("publicKey");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * DatePath supports date comparisons such as before and after on the generation date.
     */
    public final DatePath<java.sql.Date> date = createDate("date", java.sql.Date.class);

    //inherited
    public final com.querydsl.core.types.dsl.ComparablePath<java.util.UUID> identifier = _super.identifier;

    /**
     * Property name taken from the field, not from getKey.
     */
    public final StringPath pubKey = createString("pubKey");

    public QPublicKey(String variable) {
        super(PublicKey.class, PathMetadataFactory.forVariable(variable));
    }

    public QPublicKey(Path<? extends PublicKey> path) {
        super(path.getType(), path.getMetadata());
    }

    public QPublicKey(PathMetadata metadata) {
        super(PublicKey.class, metadata);
    }

}
