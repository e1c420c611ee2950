/*
 * Querydsl path type for PatientImageAttributeType, offering enum paths for name and datatype, a
 * number path for ordering, and the inherited identifier. It has no links to other entities, so it
 * holds no PathInits field and each constructor passes straight to EntityPathBase.
 */
package cylelor.model.patientimage;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;

import cylelor.model.common.QBaseEntity;

import java.util.UUID;

/**
 * QPatientImageAttributeType is a Querydsl query type for PatientImageAttributeType
 */
public class QPatientImageAttributeType extends EntityPathBase<PatientImageAttributeType> {

    private static final long serialVersionUID = -1132444465L;

    /**
     * Shared root path; QPatientImageAttribute builds its own nested instance from its property
     * path instead of reusing this one.
     */
    public static final QPatientImageAttributeType patientImageAttributeType = new QPatientImageAttributeType("patientImageAttributeType");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final EnumPath<PatientImageAttributeDataTypes> datatype = createEnum("datatype", PatientImageAttributeDataTypes.class);

    //inherited
    public final ComparablePath<UUID> identifier = _super.identifier;

    /**
     * Sorting on this path orders rows by the stored constant name, because the column holds
     * strings rather than enum positions.
     */
    public final EnumPath<PatientImageAttributeTypeName> name = createEnum("name", PatientImageAttributeTypeName.class);

    public final NumberPath<Integer> ordering = createNumber("ordering", Integer.class);

    public QPatientImageAttributeType(String variable) {
        super(PatientImageAttributeType.class, PathMetadataFactory.forVariable(variable));
    }

    public QPatientImageAttributeType(Path<? extends PatientImageAttributeType> path) {
        super(path.getType(), path.getMetadata());
    }

    public QPatientImageAttributeType(PathMetadata metadata) {
        super(PatientImageAttributeType.class, metadata);
    }

}
