/*
 * JPA static metamodel for OphthalmologyImage, with typed handles for Criteria queries, which the
 * persistence provider fills at startup, and property-name strings for name-based paths. Its
 * attributes cover what the group controller sets on an upload (createdAt, note, doctor, image
 * type, ocular position, group). They also cover the stored file, pixel width and height, image
 * type, deleted flag and the attribute list.
 */
package cylelor.model.ophthalmology;

import cylelor.model.common.BaseEntity_;
import cylelor.model.employee.Employee;
import cylelor.model.image.CubeFile;
import cylelor.model.image.ImageType;

import java.util.Date;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(OphthalmologyImage.class)
public abstract class OphthalmologyImage_ extends BaseEntity_ {

	public static volatile SingularAttribute<OphthalmologyImage, Employee> doctor;
	public static volatile SingularAttribute<OphthalmologyImage, Date> createdAt;
	public static volatile SingularAttribute<OphthalmologyImage, String> note;
	/**
	 * deleted is the same flag the group's image collection filters on in SQL, so queries that
	 * skip it also return soft-deleted images.
	 */
	public static volatile SingularAttribute<OphthalmologyImage, Boolean> deleted;
	public static volatile SingularAttribute<OphthalmologyImage, CubeFile> file;
	public static volatile SingularAttribute<OphthalmologyImage, OphthalmologyImageGroup> ophthalmologyImageGroup;
	/**
	 * This is a ListAttribute, unlike the single-valued handles around it, so Criteria code must
	 * join it to filter by attribute values.
	 */
	public static volatile ListAttribute<OphthalmologyImage, OphthalmologyImageAttribute> ophthalmologyImageAttributes;
	public static volatile SingularAttribute<OphthalmologyImage, OphthalmologyImageType> ophthalmologyImageType;
	public static volatile SingularAttribute<OphthalmologyImage, Integer> width;
	public static volatile SingularAttribute<OphthalmologyImage, OphthalmologyOcularPosition> ocularPosition;
	public static volatile SingularAttribute<OphthalmologyImage, ImageType> imageType;
	public static volatile SingularAttribute<OphthalmologyImage, Integer> height;

	public static final String DOCTOR = "doctor";
	public static final String CREATED_AT = "createdAt";
	public static final String NOTE = "note";
	public static final String DELETED = "deleted";
	public static final String FILE = "file";
	public static final String OPHTHALMOLOGY_IMAGE_GROUP = "ophthalmologyImageGroup";
	public static final String OPHTHALMOLOGY_IMAGE_ATTRIBUTES = "ophthalmologyImageAttributes";
	public static final String OPHTHALMOLOGY_IMAGE_TYPE = "ophthalmologyImageType";
	public static final String WIDTH = "width";
	public static final String OCULAR_POSITION = "ocularPosition";
	public static final String IMAGE_TYPE = "imageType";
	public static final String HEIGHT = "height";
}
