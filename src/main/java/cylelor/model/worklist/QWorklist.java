/*
 * Querydsl query type for Worklist, whose fields build typed predicates and joins on the entity's
 * properties. The static `worklist` is the usual root, built from a variable name, while the other
 * constructors create it as a path nested under another query type. Every constructor ends in the
 * last one, which decides from the inits whether the employee path exists.
 */
package cylelor.model.worklist;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QBaseEntity;
import cylelor.model.employee.QEmployee;

import java.util.UUID;

/**
 * QWorklist
 */
public class QWorklist extends EntityPathBase<Worklist> {

    private static final long serialVersionUID = -1189957721L;

    /**
     * DIRECT2 builds to-one paths two levels below the root; deeper ones are left null.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QWorklist worklist = new QWorklist("worklist");

    /**
     * Paths declared on the base entity come from this delegate, such as identifier below.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath alias = createString("alias");

    public final BooleanPath deleteable = createBoolean("deleteable");

    public final QEmployee employee;

    // inherited
    public final ComparablePath<UUID> identifier = _super.identifier;

    public final StringPath name = createString("name");

    public final NumberPath<Integer> pos = createNumber("pos", Integer.class);

    public final ListPath<WorklistEntry, QWorklistEntry> worklistEntries = this
            .<WorklistEntry, QWorklistEntry> createList("worklistEntries", WorklistEntry.class, QWorklistEntry.class,
                    PathInits.DIRECT2);

    public QWorklist(String variable) {
        this(Worklist.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QWorklist(Path<? extends Worklist> path) {
        // getFor picks the inits belonging to this path from its metadata, so a worklist reached
        // through an entry gets only the depth left at that point.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QWorklist(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QWorklist(PathMetadata metadata, PathInits inits) {
        this(Worklist.class, metadata, inits);
    }

    public QWorklist(Class<? extends Worklist> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Stays null when the inits do not reach employee, so navigating through it then throws a
        // NullPointerException.
        this.employee = inits.isInitialized("employee")
                ? new QEmployee(forProperty("employee"), inits.get("employee"))
                : null;
    }

}
