/*
 * Querydsl query type for the employee account entity. Instead of extending the base query type,
 * it builds a QPathologyAccountDataBase on the same type, metadata and inits and copies that
 * object's paths. As a result username, password, identifier and pathologyProvider resolve under
 * this query's own variable. The employee path is built only when the inits allow it.
 */
package cylelor.model.pathology;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.employee.QEmployee;

import java.util.UUID;

/**
 * QPathologyProviderEmployeeAccountData is a Querydsl query type for PathologyProviderEmployeeAccountData
 */
public class QPathologyProviderEmployeeAccountData extends EntityPathBase<PathologyProviderEmployeeAccountData> {

    private static final long serialVersionUID = -226833841L;

    /**
     * With DIRECT2, the static root creates employee and the employee's own direct entity paths,
     * leaving anything deeper null.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QPathologyProviderEmployeeAccountData pathologyProviderEmployeeAccountData = new QPathologyProviderEmployeeAccountData("pathologyProviderEmployeeAccountData");

    public final QPathologyAccountDataBase _super;

    public final QEmployee employee;

    //inherited
    public final ComparablePath<UUID> identifier;

    //inherited
    public final StringPath password;

    //inherited
    public final QPathologyProvider pathologyProvider;

    //inherited
    public final StringPath username;

    @SuppressWarnings({"all", "rawtypes"})
    public QPathologyProviderEmployeeAccountData(String variable) {
        this(PathologyProviderEmployeeAccountData.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings({"all", "rawtypes"})
    public QPathologyProviderEmployeeAccountData(Path<? extends PathologyProviderEmployeeAccountData> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    @SuppressWarnings({"all", "rawtypes"})
    public QPathologyProviderEmployeeAccountData(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    @SuppressWarnings({"all", "rawtypes"})
    public QPathologyProviderEmployeeAccountData(PathMetadata metadata, PathInits inits) {
        this(PathologyProviderEmployeeAccountData.class, metadata, inits);
    }

    @SuppressWarnings({"all", "rawtypes"})
    public QPathologyProviderEmployeeAccountData(Class<? extends PathologyProviderEmployeeAccountData> type, PathMetadata metadata, PathInits inits) {
        super((Class) type, metadata, inits);
        // Must run before the inherited fields are copied below. Passing the subclass type keeps
        // the shared paths typed to this entity and creates pathologyProvider under the same
        // inits.
        this._super = new QPathologyAccountDataBase(type, metadata, inits);
        // inits.get passes the nested settings down, so one level of DIRECT2 is used here and
        // QEmployee may initialize one more level of its own references.
        this.employee = inits.isInitialized("employee") ? new QEmployee(forProperty("employee"), inits.get("employee")) : null;
        this.identifier = _super.identifier;
        this.password = _super.password;
        this.pathologyProvider = _super.pathologyProvider;
        this.username = _super.username;
    }

}
