/*
 * JPA static metamodel for ImageGroup, which lets criteria queries name its attributes with type
 * checking instead of raw strings. The JPA provider fills the volatile attribute fields when the
 * persistence unit starts, and attributes inherited from the base entity come from BaseEntity_.
 * The string constants hold the same names for places that take a plain attribute name.
 */
package cylelor.model.patientimage;

import cylelor.model.common.BaseEntity_;
import cylelor.model.patient.Patient;

import java.util.Date;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ImageGroup.class)
public abstract class ImageGroup_ extends BaseEntity_ {

	/**
	 * Null until the provider sets it, so criteria code must run after persistence setup.
	 */
	public static volatile SingularAttribute<ImageGroup, ImageGroup> parentImageGroup;
	public static volatile SingularAttribute<ImageGroup, Boolean> deleted;
	public static volatile SingularAttribute<ImageGroup, Patient> patient;
	public static volatile SingularAttribute<ImageGroup, Double> x;
	public static volatile SingularAttribute<ImageGroup, Double> y;
	public static volatile SingularAttribute<ImageGroup, String> description;
	public static volatile SingularAttribute<ImageGroup, Date> lastImageModification;
	/**
	 * Collection-valued associations use SetAttribute, so joins on them yield ImageGroup or
	 * PatientImage elements.
	 */
	public static volatile SetAttribute<ImageGroup, ImageGroup> childImageGroups;
	public static volatile SingularAttribute<ImageGroup, Integer> externalId;
	public static volatile SingularAttribute<ImageGroup, Integer> groupSeverity;
	public static volatile SetAttribute<ImageGroup, PatientImage> patientImages;
	public static volatile SingularAttribute<ImageGroup, Date> lastDate;

	/**
	 * Each constant must match its field name exactly, or string-based lookups fail at runtime.
	 */
	public static final String PARENT_IMAGE_GROUP = "parentImageGroup";
	public static final String DELETED = "deleted";
	public static final String PATIENT = "patient";
	public static final String X = "x";
	public static final String Y = "y";
	public static final String DESCRIPTION = "description";
	public static final String LAST_IMAGE_MODIFICATION = "lastImageModification";
	public static final String CHILD_IMAGE_GROUPS = "childImageGroups";
	public static final String EXTERNAL_ID = "externalId";
	public static final String GROUP_SEVERITY = "groupSeverity";
	public static final String PATIENT_IMAGES = "patientImages";
	public static final String LAST_DATE = "lastDate";

}
