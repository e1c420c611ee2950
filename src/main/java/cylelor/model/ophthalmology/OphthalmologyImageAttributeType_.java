/*
 * JPA static metamodel for OphthalmologyImageAttributeType, giving typed handles and name
 * constants for its datatype, ordering and name fields.
 */
package cylelor.model.ophthalmology;

import cylelor.model.common.BaseEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(OphthalmologyImageAttributeType.class)
public abstract class OphthalmologyImageAttributeType_ extends BaseEntity_ {

	public static volatile SingularAttribute<OphthalmologyImageAttributeType, OphthalmologyImageAttributeDataTypes> datatype;
	/**
	 * Typed Integer, the boxed form of the entity's int field, since metamodel attribute types are
	 * object types.
	 */
	public static volatile SingularAttribute<OphthalmologyImageAttributeType, Integer> ordering;
	public static volatile SingularAttribute<OphthalmologyImageAttributeType, OphthalmologyImageAttributeTypeName> name;

	public static final String DATATYPE = "datatype";
	public static final String ORDERING = "ordering";
	public static final String NAME = "name";
}
