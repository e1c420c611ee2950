/*
 * JPA static metamodel for PatientSettings: the persistence provider fills the volatile attributes
 * at startup, and the string constants hold the attribute names for criteria built from names.
 */
package cylelor.model.patient;

import cylelor.model.common.BaseEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(PatientSettings.class)
public abstract class PatientSettings_ extends BaseEntity_ {

	public final static String PATIENT = "patient";
	public final static String I_OS_APP_SETTINGS = "iOSAppSettings";
	public static volatile SingularAttribute<PatientSettings, Patient> patient;
	public static volatile SingularAttribute<PatientSettings, String> iOSAppSettings;

}
