/*
 * Querydsl path type for PatientSettings. It offers a static root instance named patientSettings,
 * typed paths for the identifier and the iOSAppSettings string, and a nested QPatient path. The
 * identifier is taken from the QBaseEntity super path rather than created here. Every constructor
 * ends in the three-argument one, which builds the patient path only when the PathInits mark
 * "patient" as initialized.
 */
package cylelor.model.patient;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QBaseEntity;

import java.util.UUID;

/**
 * QPatientSettings is a Querydsl query type for PatientSettings
 */
public class QPatientSettings extends EntityPathBase<PatientSettings> {

    private static final long serialVersionUID = 1873265400L;

    /**
     * DIRECT2 initializes direct reference paths and their direct references, so the static root
     * gets a non-null patient path.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QPatientSettings patientSettings = new QPatientSettings("patientSettings");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Shares the super path's instance, so filters on identifier resolve through the base entity's
     * path.
     */
    public final ComparablePath<UUID> identifier = _super.identifier;

    public final StringPath iOSAppSettings = createString("iOSAppSettings");

    public final QPatient patient;

    public QPatientSettings(String variable) {
        this(PatientSettings.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QPatientSettings(Path<? extends PatientSettings> path) {
        // Child inits for this path are resolved from its metadata, with INITS as the default.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPatientSettings(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPatientSettings(PathMetadata metadata, PathInits inits) {
        this(PatientSettings.class, metadata, inits);
    }

    public QPatientSettings(Class<? extends PatientSettings> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // With narrower inits, patient stays null, so callers must not navigate through it.
        this.patient = inits.isInitialized("patient") ? new QPatient(forProperty("patient"), inits.get("patient")) : null;
    }

}
