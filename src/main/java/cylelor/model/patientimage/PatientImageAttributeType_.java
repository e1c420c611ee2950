/*
 * JPA static metamodel for PatientImageAttributeType. The persistence provider fills the volatile
 * attribute fields at startup for type-safe criteria queries, and the string constants give the
 * same property names for string-based lookups.
 */
package cylelor.model.patientimage;

import cylelor.model.common.BaseEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(PatientImageAttributeType.class)
public abstract class PatientImageAttributeType_ extends BaseEntity_ {

    public static volatile SingularAttribute<PatientImageAttributeType, PatientImageAttributeDataTypes> datatype;
    public static volatile SingularAttribute<PatientImageAttributeType, Integer> ordering;
    public static volatile SingularAttribute<PatientImageAttributeType, PatientImageAttributeTypeName> name;

    public static final String DATATYPE = "datatype";
    public static final String ORDERING = "ordering";
    public static final String NAME = "name";
}
