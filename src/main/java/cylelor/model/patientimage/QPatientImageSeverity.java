/*
 * Querydsl path type for PatientImageSeverity with just the identifier and an enum path for
 * severity; with no links, it needs no PathInits.
 */
package cylelor.model.patientimage;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;

import cylelor.model.common.QBaseEntity;

import java.util.UUID;

/**
 * QPatientImageSeverity is a Querydsl query type for PatientImageSeverity
 */
public class QPatientImageSeverity extends EntityPathBase<PatientImageSeverity> {

    private static final long serialVersionUID = -1621464444L;

    /**
     * Shared root path; QPatientImage creates its own nested instance from its severity property.
     */
    public static final QPatientImageSeverity patientImageSeverity = new QPatientImageSeverity("patientImageSeverity");

    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final ComparablePath<UUID> identifier = _super.identifier;

    /**
     * The column stores constant names, so ordering a query by this path sorts by text (HIGH, LOW,
     * MEDIUM, REMOVED), unlike PatientImageSeverity.compareTo.
     */
    public final EnumPath<Severity> severity = createEnum("severity", Severity.class);

    public QPatientImageSeverity(String variable) {
        super(PatientImageSeverity.class, PathMetadataFactory.forVariable(variable));
    }

    public QPatientImageSeverity(Path<? extends PatientImageSeverity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QPatientImageSeverity(PathMetadata metadata) {
        super(PatientImageSeverity.class, metadata);
    }

}
