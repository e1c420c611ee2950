/*
 * JPA static metamodel for PatientImageSeverity, exposing its single severity attribute both as a
 * typed handle and as a property-name string.
 */
package cylelor.model.patientimage;

import cylelor.model.common.BaseEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(PatientImageSeverity.class)
public abstract class PatientImageSeverity_ extends BaseEntity_ {

    public static volatile SingularAttribute<PatientImageSeverity, Severity> severity;

    public static final String SEVERITY = "severity";
}
