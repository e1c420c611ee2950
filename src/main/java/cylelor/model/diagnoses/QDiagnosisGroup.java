/*
 * Querydsl query type for DiagnosisGroup entities. Each public field is a typed path naming one
 * entity property, so queries can build predicates and ordering with property names checked at
 * compile time. The static diagnosisGroup instance serves as the default root variable. The
 * constructors let callers build other aliases or nested paths. Every constructor funnels into the
 * last one, which uses the given PathInits to decide whether the self-referencing
 * parentDiagnosisGroup path is created.
 */
package cylelor.model.diagnoses;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QBaseEntity;

/**
 * QDiagnosisGroup is a Querydsl query type for DiagnosisGroup
 */
public class QDiagnosisGroup extends EntityPathBase<DiagnosisGroup> {

    private static final long serialVersionUID = -1137775570L;

    /**
     * Two-level initialization: a root instance creates its entity-valued paths and one further
     * level below them, which bounds the self-referencing parent chain.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QDiagnosisGroup diagnosisGroup = new QDiagnosisGroup("diagnosisGroup");

    /**
     * The base-entity path supplies the inherited properties, so identifier below is the same path
     * object as _super.identifier.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final SetPath<DiagnosisGroup, QDiagnosisGroup> childDiagnosisGroups = this.<DiagnosisGroup, QDiagnosisGroup>createSet("childDiagnosisGroups", DiagnosisGroup.class, QDiagnosisGroup.class, PathInits.DIRECT2);

    public final StringPath codeEnd = createString("codeEnd");

    public final StringPath codeStart = createString("codeStart");

    public final StringPath description = createString("description");

    public final SetPath<Diagnosis, QDiagnosis> diagnoses = this.<Diagnosis, QDiagnosis>createSet("diagnoses", Diagnosis.class, QDiagnosis.class, PathInits.DIRECT2);

    public final BooleanPath editable = createBoolean("editable");

    public final ComparablePath<java.util.UUID> identifier = _super.identifier;

    public final ComparablePath<java.util.UUID> importId = createComparable("importId", java.util.UUID.class);

    public final StringPath importVersion = createString("importVersion");

    public final StringPath name = createString("name");

    /**
     * Null when the PathInits passed to the constructor do not initialize it; to go deeper, wrap
     * the property path in a new QDiagnosisGroup.
     */
    public final QDiagnosisGroup parentDiagnosisGroup;

    public final NumberPath<Integer> sorting = createNumber("sorting", Integer.class);

    public QDiagnosisGroup(String variable) {
        this(DiagnosisGroup.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QDiagnosisGroup(Path<? extends DiagnosisGroup> path) {
        // PathInits.getFor picks the inits from where the metadata sits in the path and uses INITS
        // for a root variable.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QDiagnosisGroup(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QDiagnosisGroup(PathMetadata metadata, PathInits inits) {
        this(DiagnosisGroup.class, metadata, inits);
    }

    public QDiagnosisGroup(Class<? extends DiagnosisGroup> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Each nested level receives inits.get("parentDiagnosisGroup"), a narrower set, so the
        // recursion ends where INITS stops and the field on that last level stays null.
        this.parentDiagnosisGroup = inits.isInitialized("parentDiagnosisGroup") ? new QDiagnosisGroup(forProperty("parentDiagnosisGroup"), inits.get("parentDiagnosisGroup")) : null;
    }

}
