/*
 * Querydsl query type for WorklistEntry, exposing its columns and its employee, patient and
 * worklist associations as typed paths for predicates and joins. Every constructor funnels into
 * the last one, which creates each association path only when the inits request it. The static
 * `worklistEntry` is the usual root.
 */
package cylelor.model.worklist;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QBaseEntity;
import cylelor.model.employee.QEmployee;
import cylelor.model.patient.QPatient;

import java.util.Date;
import java.util.UUID;

/**
 * QWorklistEntry
 */
public class QWorklistEntry extends EntityPathBase<WorklistEntry> {

    private static final long serialVersionUID = -482600693L;

    /**
     * With DIRECT2 from the root, worklistEntry.worklist and worklistEntry.worklist.employee both
     * exist, but paths a further level down stay null.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QWorklistEntry worklistEntry = new QWorklistEntry("worklistEntry");

    /**
     * Delegate for paths declared on the base entity; identifier is taken from it.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final DateTimePath<Date> day = createDateTime("day", Date.class);

    public final BooleanPath done = createBoolean("done");

    public final QEmployee employee;

    // inherited
    public final ComparablePath<UUID> identifier = _super.identifier;

    public final StringPath note = createString("note");

    public final QPatient patient;

    public final NumberPath<Integer> pos = createNumber("pos", Integer.class);

    public final QWorklist worklist;

    public QWorklistEntry(String variable) {
        this(WorklistEntry.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QWorklistEntry(Path<? extends WorklistEntry> path) {
        // Used when this entry is reached from another path; getFor narrows the inits to what is
        // left for that position.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QWorklistEntry(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QWorklistEntry(PathMetadata metadata, PathInits inits) {
        this(WorklistEntry.class, metadata, inits);
    }

    public QWorklistEntry(Class<? extends WorklistEntry> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.employee = inits.isInitialized("employee")
                ? new QEmployee(forProperty("employee"), inits.get("employee"))
                : null;
        this.patient = inits.isInitialized("patient")
                ? new QPatient(forProperty("patient"), inits.get("patient"))
                : null;
        // The nested QWorklist receives the sub-inits for worklist, which decide in turn whether
        // its employee path exists.
        this.worklist = inits.isInitialized("worklist")
                ? new QWorklist(forProperty("worklist"), inits.get("worklist"))
                : null;
    }

}
