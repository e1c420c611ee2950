/*
 * JPA static metamodel for OphthalmologyImageAttribute. It gives typed handles for Criteria
 * queries over an attribute row: the owning image, its attribute type, an editable flag, and one
 * value column per data kind (date, datetime, time, string, integer, double, boolean). The
 * persistence provider fills the volatile static fields when the persistence unit starts, so they
 * are null before then. The string constants repeat the same property names for APIs that take a
 * path by name.
 */
package cylelor.model.ophthalmology;

import cylelor.model.common.BaseEntity_;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(OphthalmologyImageAttribute.class)
public abstract class OphthalmologyImageAttribute_ extends BaseEntity_ {

	/**
	 * Three handles (date, datetime, time) share java.util.Date, so the Java type alone does not
	 * tell which value column a query touches.
	 */
	public static volatile SingularAttribute<OphthalmologyImageAttribute, OphthalmologyImage> ophthalmologyImage;
	public static volatile SingularAttribute<OphthalmologyImageAttribute, Date> dateValue;
	public static volatile SingularAttribute<OphthalmologyImageAttribute, String> stringValue;
	public static volatile SingularAttribute<OphthalmologyImageAttribute, Boolean> editable;
	public static volatile SingularAttribute<OphthalmologyImageAttribute, Date> datetimeValue;
	public static volatile SingularAttribute<OphthalmologyImageAttribute, Integer> integerValue;
	public static volatile SingularAttribute<OphthalmologyImageAttribute, Boolean> booleanValue;
	public static volatile SingularAttribute<OphthalmologyImageAttribute, Double> doubleValue;
	public static volatile SingularAttribute<OphthalmologyImageAttribute, Date> timeValue;
	public static volatile SingularAttribute<OphthalmologyImageAttribute, OphthalmologyImageAttributeType> ophthalmologyImageAttributeType;

	public static final String OPHTHALMOLOGY_IMAGE = "ophthalmologyImage";
	public static final String DATE_VALUE = "dateValue";
	public static final String STRING_VALUE = "stringValue";
	public static final String EDITABLE = "editable";
	public static final String DATETIME_VALUE = "datetimeValue";
	public static final String INTEGER_VALUE = "integerValue";
	public static final String BOOLEAN_VALUE = "booleanValue";
	public static final String DOUBLE_VALUE = "doubleValue";
	public static final String TIME_VALUE = "timeValue";
	public static final String OPHTHALMOLOGY_IMAGE_ATTRIBUTE_TYPE = "ophthalmologyImageAttributeType";
}
