/*
 * Static JPA metamodel for the classification analysis entity, giving Criteria queries typed
 * handles and plain name constants for its fields.
 */
package cylelor.model.analysis;

import cylelor.model.common.BaseEntity_;
import cylelor.model.patientimage.PatientImage;

import java.util.Date;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * JPA meta-model for {@link LesionClassificationAnalysis}.
 *
 */
@StaticMetamodel(LesionClassificationAnalysis.class)
public abstract class LesionClassificationAnalysis_ extends BaseEntity_ {

    public static volatile SingularAttribute<LesionClassificationAnalysis, PatientImage> patientImage;
    public static volatile SingularAttribute<LesionClassificationAnalysis, Date> createdAt;
    /**
     * Declared as a SetAttribute because the entity field is a Set, which lets Criteria joins onto
     * the classifications keep their element type.
     */
    public static volatile SetAttribute<LesionClassificationAnalysis, LesionClassification> lesionClassifications;
    public static volatile SingularAttribute<LesionClassificationAnalysis, String> version;

    /**
     * These strings must match the entity field names exactly.
     */
    public static final String PATIENT_IMAGE = "patientImage";
    public static final String CREATED_AT = "createdAt";
    public static final String LESION_CLASSIFICATIONS = "lesionClassifications";
    public static final String VERSION = "version";

}
