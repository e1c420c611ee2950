/*
 * JPA static metamodel for OphthalmologyDocument, extending the base entity metamodel; the
 * persistence provider fills these static attributes at startup so criteria queries can name
 * fields type-safely.
 */
package cylelor.model.ophthalmology;

import cylelor.model.common.BaseEntity_;
import cylelor.model.employee.Employee;
import cylelor.model.image.CubeFile;
import cylelor.model.image.Image;
import cylelor.model.patient.Patient;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(OphthalmologyDocument.class)
public abstract class OphthalmologyDocument_ extends BaseEntity_ {

	/**
	 * The patient attribute maps the stored field, so queries can filter by patient even though
	 * the entity's getPatient returns null.
	 */
	public static volatile SingularAttribute<OphthalmologyDocument, Employee> doctor;
	public static volatile SingularAttribute<OphthalmologyDocument, Date> createdAt;
	public static volatile SingularAttribute<OphthalmologyDocument, String> note;
	public static volatile SingularAttribute<OphthalmologyDocument, CubeFile> file;
	public static volatile SingularAttribute<OphthalmologyDocument, Patient> patient;
	public static volatile SingularAttribute<OphthalmologyDocument, OphthalmologyDataType> ophthalmologyDataType;
	public static volatile SingularAttribute<OphthalmologyDocument, Image> previewImage;

	/**
	 * These strings must equal the entity's field names, because the entity uses field access;
	 * renaming a field without them breaks lookups.
	 */
	public static final String DOCTOR = "doctor";
	public static final String CREATED_AT = "createdAt";
	public static final String NOTE = "note";
	public static final String FILE = "file";
	public static final String PATIENT = "patient";
	public static final String OPHTHALMOLOGY_DATA_TYPE = "ophthalmologyDataType";
	public static final String PREVIEW_IMAGE = "previewImage";
}
