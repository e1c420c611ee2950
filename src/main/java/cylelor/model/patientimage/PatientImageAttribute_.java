/*
 * JPA static metamodel for PatientImageAttribute. Criteria queries refer to its attributes through
 * typed handles that the persistence provider assigns at startup, and the constants repeat each
 * attribute's property name as a string.
 */
package cylelor.model.patientimage;

import cylelor.model.common.BaseEntity_;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(PatientImageAttribute.class)
public abstract class PatientImageAttribute_ extends BaseEntity_ {

    /**
     * Single-valued link to a PatientImage, usable as a join from an attribute to its image.
     */
    public static volatile SingularAttribute<PatientImageAttribute, PatientImage> patientImage;
    /**
     * One attribute has a separate typed slot for each kind of value. The date, datetime and time
     * slots all use java.util.Date, so a criteria query must choose the slot by name rather than
     * by Java type.
     */
    public static volatile SingularAttribute<PatientImageAttribute, Date> dateValue;
    public static volatile SingularAttribute<PatientImageAttribute, String> stringValue;
    public static volatile SingularAttribute<PatientImageAttribute, Boolean> editable;
    public static volatile SingularAttribute<PatientImageAttribute, Date> datetimeValue;
    public static volatile SingularAttribute<PatientImageAttribute, Integer> integerValue;
    public static volatile SingularAttribute<PatientImageAttribute, Boolean> booleanValue;
    public static volatile SingularAttribute<PatientImageAttribute, Double> doubleValue;
    public static volatile SingularAttribute<PatientImageAttribute, Date> timeValue;
    public static volatile SingularAttribute<PatientImageAttribute, PatientImageAttributeType> patientImageAttributeType;

    /**
     * These strings must match the field names above, so renaming a property means changing both.
     */
    public static final String PATIENT_IMAGE = "patientImage";
    public static final String DATE_VALUE = "dateValue";
    public static final String STRING_VALUE = "stringValue";
    public static final String EDITABLE = "editable";
    public static final String DATETIME_VALUE = "datetimeValue";
    public static final String INTEGER_VALUE = "integerValue";
    public static final String BOOLEAN_VALUE = "booleanValue";
    public static final String DOUBLE_VALUE = "doubleValue";
    public static final String TIME_VALUE = "timeValue";
    public static final String PATIENT_IMAGE_ATTRIBUTE_TYPE = "patientImageAttributeType";
}
