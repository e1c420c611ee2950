/*
 * Static metamodel for PathologyRequestData. The JPA provider fills its attribute fields at
 * startup, and the name constants mirror them for string-based criteria.
 */
package cylelor.model.pathology;

import cylelor.model.common.BaseEntity_;
import cylelor.model.patientimage.PatientImage;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(PathologyRequestData.class)
public abstract class PathologyRequestData_ extends BaseEntity_ {

    public static volatile SingularAttribute<PathologyRequestData, String> data;
    public static volatile SingularAttribute<PathologyRequestData, PathologyRequest> pathologyRequest;
    /**
     * A ListAttribute rather than a SingularAttribute because the entity maps patientImages as an
     * ordered List, so criteria joins go through this collection type.
     */
    public static volatile ListAttribute<PathologyRequestData, PatientImage> patientImages;

    public static final String DATA = "data";
    public static final String PATHOLOGY_REQUEST = "pathologyRequest";
    public static final String PATIENT_IMAGES = "patientImages";

}
