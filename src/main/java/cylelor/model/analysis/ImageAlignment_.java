/*
 * Static JPA metamodel for the image alignment entity. The persistence provider fills each
 * volatile attribute when the persistence unit starts, and Criteria queries use these attributes
 * for type-checked access to the entity's fields. The string constants give the same attribute
 * names to APIs that take plain names.
 */
package cylelor.model.analysis;

import cylelor.model.common.BaseEntity_;
import cylelor.model.patientimage.PatientImage;

import java.util.Date;
import java.util.UUID;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * JPA meta-model for {@link ImageAlignment}.
 *
 */
@StaticMetamodel(ImageAlignment.class)
public abstract class ImageAlignment_ extends BaseEntity_ {

    /**
     * These are null until the persistence provider has initialized the metamodel, so static
     * initializers that run earlier cannot rely on them.
     */
    public static volatile SingularAttribute<ImageAlignment, Date> createdAt;
    public static volatile SingularAttribute<ImageAlignment, Double> tx;
    public static volatile SingularAttribute<ImageAlignment, Double> ty;
    public static volatile SingularAttribute<ImageAlignment, PatientImage> leftPatientImage;
    public static volatile SingularAttribute<ImageAlignment, UUID> implementation;
    public static volatile SingularAttribute<ImageAlignment, PatientImage> rightPatientImage;
    public static volatile SingularAttribute<ImageAlignment, Double> angle;
    public static volatile SingularAttribute<ImageAlignment, Double> scale;
    public static volatile SingularAttribute<ImageAlignment, String> version;

    /**
     * Each constant must equal its attribute's field name exactly, so renaming a field in the
     * entity means changing the matching constant too.
     */
    public static final String CREATED_AT = "createdAt";
    public static final String TX = "tx";
    public static final String TY = "ty";
    public static final String LEFT_PATIENT_IMAGE = "leftPatientImage";
    public static final String IMPLEMENTATION = "implementation";
    public static final String RIGHT_PATIENT_IMAGE = "rightPatientImage";
    public static final String ANGLE = "angle";
    public static final String SCALE = "scale";
    public static final String VERSION = "version";

}
