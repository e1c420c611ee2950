/*
 * Querydsl path type for OperatingSite: each public field is a typed expression for one attribute,
 * used to build predicates and orderings. The static operatingSite instance serves as the default
 * root alias. Scalar paths are created as field initialisers. The entity-valued paths address,
 * country and logo are created in the last constructor, which every other constructor reaches, and
 * only when the given PathInits allow it.
 */
package cylelor.model.settings;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SimplePath;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QAddress;
import cylelor.model.common.QBaseEntity;
import cylelor.model.common.QCountry;
import cylelor.model.image.QImage;

import java.util.Locale;
import java.util.UUID;

/**
 * QOperatingSite is a Querydsl query type for OperatingSite
 */
@SuppressWarnings("serial")
public class QOperatingSite extends EntityPathBase<OperatingSite> {

    private static final long serialVersionUID = 1588100260L;

    /**
     * DIRECT2 lets the root alias build its direct entity paths and one further level beneath
     * them, so operatingSite.logo and the entity paths inside it exist without extra inits.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QOperatingSite operatingSite = new QOperatingSite("operatingSite");

    /**
     * Delegate for BaseEntity's properties; identifier below is taken from it, so the inherited
     * UUID key is queryable as operatingSite.identifier.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final QAddress address;

    public final StringPath bsnr = createString("bsnr");

    public final QCountry country;

    public final StringPath defaultDateformat = createString("defaultDateformat");

    public final SimplePath<Locale> defaultLanguage = createSimple("defaultLanguage", Locale.class);

    public final StringPath defaultTimeformat = createString("defaultTimeformat");

    public final StringPath email = createString("email");

    public final StringPath fax_number = createString("fax_number");

    //inherited
    public final ComparablePath<UUID> identifier = _super.identifier;

    public final QImage logo;

    public final StringPath name = createString("name");

    public final StringPath phone_number = createString("phone_number");

    public QOperatingSite(String variable) {
        this(OperatingSite.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QOperatingSite(Path<? extends OperatingSite> path) {
        // Inits come from PathInits.getFor, which chooses them from this path's metadata relative
        // to INITS, so a nested OperatingSite path may get fewer initialised levels than the root
        // alias.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOperatingSite(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOperatingSite(PathMetadata metadata, PathInits inits) {
        this(OperatingSite.class, metadata, inits);
    }

    public QOperatingSite(Class<? extends OperatingSite> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // A property left out of the inits stays null, and any call on it then throws
        // NullPointerException. Country is built without passing nested inits on, unlike address
        // and logo.
        this.address = inits.isInitialized("address") ? new QAddress(forProperty("address"), inits.get("address")) : null;
        this.country = inits.isInitialized("country") ? new QCountry(forProperty("country")) : null;
        this.logo = inits.isInitialized("logo") ? new QImage(forProperty("logo"), inits.get("logo")) : null;
    }

}
