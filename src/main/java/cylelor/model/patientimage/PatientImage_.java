/*
 * JPA static metamodel for PatientImage. The provider assigns each volatile field at startup so
 * criteria queries can name PatientImage properties with checked types, and the constants hold the
 * same names as strings. SingularAttribute handles cover single-valued properties, while
 * ListAttribute handles cover the four list-valued ones.
 */
package cylelor.model.patientimage;

import cylelor.model.common.BaseEntity_;
import cylelor.model.diagnoses.Diagnosis;
import cylelor.model.employee.Employee;
import cylelor.model.image.CubeFile;
import cylelor.model.image.ImageType;
import cylelor.model.tags.Tag;

import java.util.Date;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(PatientImage.class)
public abstract class PatientImage_ extends BaseEntity_ {

    /**
     * Points to a PatientImageSeverity row, so filtering by level needs a join through this
     * attribute to PatientImageSeverity_.severity.
     */
    public static volatile SingularAttribute<PatientImage, PatientImageSeverity> severity;
    public static volatile SingularAttribute<PatientImage, String> description;
    public static volatile SingularAttribute<PatientImage, ImageGroup> imageGroup;
    /**
     * Integer attribute, separate from the UUID identifier that the base entity supplies.
     */
    public static volatile SingularAttribute<PatientImage, Integer> externalId;
    /**
     * The list handles for diagnoses, positions, tags and image attributes are used with join or
     * fetch to reach their elements.
     */
    public static volatile ListAttribute<PatientImage, Diagnosis> diagnoses;
    public static volatile ListAttribute<PatientImage, ImagePosition> imagePositions;
    public static volatile ListAttribute<PatientImage, Tag> tags;
    public static volatile SingularAttribute<PatientImage, Employee> doctor;
    public static volatile SingularAttribute<PatientImage, Date> createdAt;
    public static volatile SingularAttribute<PatientImage, CubeFile> file;
    public static volatile SingularAttribute<PatientImage, Boolean> deleted;
    public static volatile ListAttribute<PatientImage, PatientImageAttribute> imageAttributes;
    public static volatile SingularAttribute<PatientImage, String> labId;
    public static volatile SingularAttribute<PatientImage, Integer> width;
    public static volatile SingularAttribute<PatientImage, ImageType> imageType;
    public static volatile SingularAttribute<PatientImage, Integer> height;

    /**
     * These strings must equal the field names above, so renaming a PatientImage property means
     * updating both.
     */
    public static final String SEVERITY = "severity";
    public static final String DESCRIPTION = "description";
    public static final String IMAGE_GROUP = "imageGroup";
    public static final String EXTERNAL_ID = "externalId";
    public static final String DIAGNOSES = "diagnoses";
    public static final String IMAGE_POSITIONS = "imagePositions";
    public static final String TAGS = "tags";
    public static final String DOCTOR = "doctor";
    public static final String CREATED_AT = "createdAt";
    public static final String FILE = "file";
    public static final String DELETED = "deleted";
    public static final String IMAGE_ATTRIBUTES = "imageAttributes";
    public static final String LAB_ID = "labId";
    public static final String WIDTH = "width";
    public static final String IMAGE_TYPE = "imageType";
    public static final String HEIGHT = "height";

}
