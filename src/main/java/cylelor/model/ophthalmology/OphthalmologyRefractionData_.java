/*
 * JPA static metamodel for OphthalmologyRefractionData, giving typed handles for Criteria queries
 * and property-name strings for name-based paths. The persistence provider fills the volatile
 * fields when the persistence unit starts. The entity keeps refraction values in OD and OS pairs,
 * one per eye as in OphthalmologyOcularPosition, next to its data type, creation time, doctor and
 * patient. Sphere, cylinder and addition are Double while axis and pupil distance are Integer, so
 * query predicates must use literals of the matching type.
 */
package cylelor.model.ophthalmology;

import cylelor.model.common.BaseEntity_;
import cylelor.model.employee.Employee;
import cylelor.model.patient.Patient;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(OphthalmologyRefractionData.class)
public abstract class OphthalmologyRefractionData_ extends BaseEntity_ {

	/**
	 * The handles are not grouped by eye: each OD handle has an OS twin of the same value type
	 * elsewhere in the list.
	 */
	public static volatile SingularAttribute<OphthalmologyRefractionData, Double> additionOS;
	public static volatile SingularAttribute<OphthalmologyRefractionData, Integer> axisOD;
	public static volatile SingularAttribute<OphthalmologyRefractionData, OphthalmologyDataType> ophthalmologyDataType;
	public static volatile SingularAttribute<OphthalmologyRefractionData, Double> cylinderOS;
	public static volatile SingularAttribute<OphthalmologyRefractionData, Double> sphereOS;
	public static volatile SingularAttribute<OphthalmologyRefractionData, Integer> pupilDistanceOD;
	public static volatile SingularAttribute<OphthalmologyRefractionData, Employee> doctor;
	public static volatile SingularAttribute<OphthalmologyRefractionData, Integer> pupilDistanceOS;
	public static volatile SingularAttribute<OphthalmologyRefractionData, Date> createdAt;
	public static volatile SingularAttribute<OphthalmologyRefractionData, Double> additionOD;
	public static volatile SingularAttribute<OphthalmologyRefractionData, Patient> patient;
	public static volatile SingularAttribute<OphthalmologyRefractionData, Integer> axisOS;
	public static volatile SingularAttribute<OphthalmologyRefractionData, Double> cylinderOD;
	public static volatile SingularAttribute<OphthalmologyRefractionData, Double> sphereOD;

	/**
	 * Each constant equals its handle's field name, so renaming a mapped field means changing
	 * both.
	 */
	public static final String ADDITION_OS = "additionOS";
	public static final String AXIS_OD = "axisOD";
	public static final String OPHTHALMOLOGY_DATA_TYPE = "ophthalmologyDataType";
	public static final String CYLINDER_OS = "cylinderOS";
	public static final String SPHERE_OS = "sphereOS";
	public static final String PUPIL_DISTANCE_OD = "pupilDistanceOD";
	public static final String DOCTOR = "doctor";
	public static final String PUPIL_DISTANCE_OS = "pupilDistanceOS";
	public static final String CREATED_AT = "createdAt";
	public static final String ADDITION_OD = "additionOD";
	public static final String PATIENT = "patient";
	public static final String AXIS_OS = "axisOS";
	public static final String CYLINDER_OD = "cylinderOD";
	public static final String SPHERE_OD = "sphereOD";
}
