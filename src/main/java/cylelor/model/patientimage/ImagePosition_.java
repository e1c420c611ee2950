/*
 * JPA static metamodel for ImagePosition, filled by the JPA provider at startup for type-checked
 * criteria queries. The string constants repeat the attribute names for places that take a plain
 * name.
 */
package cylelor.model.patientimage;

import cylelor.model.common.BaseEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ImagePosition.class)
public abstract class ImagePosition_ extends BaseEntity_ {

	/**
	 * Volatile and null until the persistence unit has initialised the metamodel.
	 */
	public static volatile SingularAttribute<ImagePosition, Double> scaleX;
	public static volatile SingularAttribute<ImagePosition, PatientImage> patientImage;
	public static volatile SingularAttribute<ImagePosition, Double> scaleY;
	public static volatile SingularAttribute<ImagePosition, Integer> view;
	public static volatile SingularAttribute<ImagePosition, Double> x;
	public static volatile SingularAttribute<ImagePosition, Double> y;
	public static volatile SingularAttribute<ImagePosition, Double> angle;

	/**
	 * Must stay equal to the field names above.
	 */
	public static final String SCALE_X = "scaleX";
	public static final String PATIENT_IMAGE = "patientImage";
	public static final String SCALE_Y = "scaleY";
	public static final String VIEW = "view";
	public static final String X = "x";
	public static final String Y = "y";
	public static final String ANGLE = "angle";

}
