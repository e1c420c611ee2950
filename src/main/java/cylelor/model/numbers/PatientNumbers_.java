/*
 * JPA static metamodel for PatientNumbers, adding the patient attribute to the NumbersBase_ ones.
 * The provider fills it at startup.
 */
package cylelor.model.numbers;

import cylelor.model.patient.Patient;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(PatientNumbers.class)
public abstract class PatientNumbers_ extends NumbersBase_ {

	public static volatile SingularAttribute<PatientNumbers, Patient> patient;

	public static final String PATIENT = "patient";

}
