/*
 * Querydsl query type for Country, used to build type-safe predicates on the ISO codes and the
 * identifier. The transient names map has no path, so it cannot be queried.
 */
package cylelor.model.common;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

import java.util.UUID;

/**
 * QCountry is a Querydsl query type for Country
 */
public class QCountry extends EntityPathBase<Country> {

    private static final long serialVersionUID = -694594406L;

    /**
     * Default shared instance whose alias "country" is used when no other variable name is needed.
     */
    public static final QCountry country = new QCountry("country");

    /**
     * Gives access to the BaseEntity paths; identifier below is taken from it, so both refer to
     * the same path.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final ComparablePath<UUID> identifier = _super.identifier;

    public final StringPath iso2code = createString("iso2code");

    public final StringPath iso3code = createString("iso3code");

    public QCountry(String variable) {
        super(Country.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Reuses the type and metadata of an existing path, for example when Country is reached
     * through another entity.
     */
    public QCountry(Path<? extends Country> path) {
        super(path.getType(), path.getMetadata());
    }

    public QCountry(PathMetadata metadata) {
        super(Country.class, metadata);
    }

}
