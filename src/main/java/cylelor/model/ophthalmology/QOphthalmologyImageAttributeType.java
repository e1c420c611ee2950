/*
 * Querydsl path type for the image attribute type entity: an enum name, an enum datatype, an
 * integer ordering and the inherited identifier. Having no associations, it needs no PathInits, so
 * each constructor passes straight to EntityPathBase.
 */
package cylelor.model.ophthalmology;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;

import cylelor.model.common.QBaseEntity;

/**
 * QOphthalmologyImageAttributeType is a Querydsl query type for OphthalmologyImageAttributeType
 */
public class QOphthalmologyImageAttributeType extends EntityPathBase<OphthalmologyImageAttributeType> {

    private static final long serialVersionUID = -1361305248L;

    /**
     * Default root alias; a query that uses this type twice needs a second instance made with the
     * String constructor, so that the two aliases differ.
     */
    public static final QOphthalmologyImageAttributeType ophthalmologyImageAttributeType = new QOphthalmologyImageAttributeType("ophthalmologyImageAttributeType");

    /**
     * Declared ahead of identifier, which reads from it while fields initialise.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Predicates such as datatype.eq(...) take an OphthalmologyImageAttributeDataTypes constant.
     */
    public final EnumPath<OphthalmologyImageAttributeDataTypes> datatype = createEnum("datatype", OphthalmologyImageAttributeDataTypes.class);

    //inherited
    public final ComparablePath<java.util.UUID> identifier = _super.identifier;

    public final EnumPath<OphthalmologyImageAttributeTypeName> name = createEnum("name", OphthalmologyImageAttributeTypeName.class);

    /**
     * An Integer path usable in orderBy, for example ordering.asc().
     */
    public final NumberPath<Integer> ordering = createNumber("ordering", Integer.class);

    public QOphthalmologyImageAttributeType(String variable) {
        super(OphthalmologyImageAttributeType.class, PathMetadataFactory.forVariable(variable));
    }

    public QOphthalmologyImageAttributeType(Path<? extends OphthalmologyImageAttributeType> path) {
        super(path.getType(), path.getMetadata());
    }

    public QOphthalmologyImageAttributeType(PathMetadata metadata) {
        super(OphthalmologyImageAttributeType.class, metadata);
    }

}
