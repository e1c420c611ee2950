/*
 * Querydsl query type for Employee, where each public field is a typed path for one entity
 * property, used to write checked predicates such as employee.login.eq(x). Scalar paths are
 * created in field initializers. The three entity-valued paths defaultWorklist, operatingSite and
 * userSettings are set in the final constructor, depending on PathInits. The other constructors
 * only work out type, metadata and inits and delegate there. The static employee instance is the
 * default root alias.
 */
package cylelor.model.employee;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SimplePath;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.Gender;
import cylelor.model.common.QBaseEntity;
import cylelor.model.settings.QOperatingSite;
import cylelor.model.worklist.QWorklist;

/**
 * QEmployee is a Querydsl query type for Employee
 */
public class QEmployee extends EntityPathBase<Employee> {

    private static final long serialVersionUID = -1896042873L;

    /**
     * Initializes entity-valued paths two levels deep for root instances, so
     * employee.operatingSite and the entity paths inside it are usable without extra construction.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QEmployee employee = new QEmployee("employee");

    /**
     * Base-entity part of the path; identifier is taken from it rather than created a second time.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath alias = createString("alias");

    public final StringPath defaultDateformat = createString("defaultDateformat");

    /**
     * Locale has no dedicated path type, so it is a SimplePath that offers only generic operations
     * such as eq and isNull.
     */
    public final SimplePath<java.util.Locale> defaultLanguage = createSimple("defaultLanguage", java.util.Locale.class);

    public final StringPath defaultTimeformat = createString("defaultTimeformat");

    /**
     * Null unless the PathInits given to the constructor initialize it; the same holds for
     * operatingSite and userSettings.
     */
    public final QWorklist defaultWorklist;

    public final BooleanPath deleteable = createBoolean("deleteable");

    public final BooleanPath deleted = createBoolean("deleted");

    public final StringPath email = createString("email");

    public final EnumPath<Gender> gender = createEnum("gender", Gender.class);

    public final StringPath givenname = createString("givenname");

    public final ComparablePath<java.util.UUID> identifier = _super.identifier;

    public final BooleanPath isAdmin = createBoolean("isAdmin");

    public final BooleanPath isDoctor = createBoolean("isDoctor");

    public final StringPath login = createString("login");

    public final QOperatingSite operatingSite;

    public final StringPath password = createString("password");

    public final StringPath phone_number = createString("phone_number");

    public final StringPath surname = createString("surname");

    public final StringPath title = createString("title");

    public final DateTimePath<java.util.Date> updatedAt = createDateTime("updatedAt", java.util.Date.class);

    public final QUserSettings userSettings;

    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    public QEmployee(String variable) {
        this(Employee.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QEmployee(Path<? extends Employee> path) {
        // Copies type and metadata from an existing path, and PathInits.getFor decides which inits
        // apply at that position.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QEmployee(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QEmployee(PathMetadata metadata, PathInits inits) {
        this(Employee.class, metadata, inits);
    }

    public QEmployee(Class<? extends Employee> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Each related path receives inits.get with its property name, the nested init set, so the
        // initialized depth shrinks as paths nest.
        this.defaultWorklist = inits.isInitialized("defaultWorklist") ? new QWorklist(forProperty("defaultWorklist"), inits.get("defaultWorklist")) : null;
        this.operatingSite = inits.isInitialized("operatingSite") ? new QOperatingSite(forProperty("operatingSite"), inits.get("operatingSite")) : null;
        this.userSettings = inits.isInitialized("userSettings") ? new QUserSettings(forProperty("userSettings"), inits.get("userSettings")) : null;
    }

}
