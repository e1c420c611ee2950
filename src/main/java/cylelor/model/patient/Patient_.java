/*
 * JPA static metamodel for Patient, giving type-checked attribute references and matching name
 * constants for Criteria queries. The persistence provider assigns the static attributes when it
 * starts, so they are null before that. Each constant is the entity's field name rather than a
 * getter or column name.
 */
package cylelor.model.patient;

import cylelor.model.common.Address;
import cylelor.model.common.BaseEntity_;
import cylelor.model.common.Country;
import cylelor.model.common.Gender;
import cylelor.model.image.Avatar;
import cylelor.model.patientimage.ImageGroup;

import java.util.Date;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Patient.class)
public abstract class Patient_ extends BaseEntity_ {
	public final static String BIRTHDAY = "birthday";
	public final static String NOTE = "note";
	public final static String LAST_VIEWED = "lastViewed";
	public final static String COUNTRY = "country";
	public final static String ADDRESS = "address";
	public final static String GENDER = "gender";
	/**
	 * Matches the field cell_phone_number, not the getter getCellPhoneNumber, because the entity
	 * uses field access.
	 */
	public final static String CELL_PHONE_NUMBER = "cell_phone_number";
	public final static String EXTERNAL_ID = "externalId";
	public final static String AVATAR = "avatar";
	public final static String TITLE = "title";
	public final static String VERSION = "version";
	public final static String EXTERNAL_PATIENT_NUMBER = "externalPatientNumber";
	/**
	 * The mapped column is not insertable, so the value comes from the database, not from an
	 * insert.
	 */
	public final static String CREATED_AT = "createdAt";
	public final static String DELETED = "deleted";
	public final static String GIVENNAME = "givenname";
	public final static String SURNAME = "surname";
	/**
	 * Underscore form as in the field phone_number; passing "phoneNumber" to a criteria path
	 * lookup would not resolve.
	 */
	public final static String PHONE_NUMBER = "phone_number";
	public final static String EMAIL = "email";
	public final static String IMAGE_GROUPS = "imageGroups";
	public final static String UPDATED_AT = "updatedAt";
	/**
	 * volatile so that the provider's assignment at startup is seen by every thread that builds
	 * queries.
	 */
	public static volatile SingularAttribute<Patient, Date> birthday;
	public static volatile SingularAttribute<Patient, String> note;
	public static volatile SingularAttribute<Patient, Date> lastViewed;
	public static volatile SingularAttribute<Patient, Country> country;
	public static volatile SingularAttribute<Patient, Address> address;
	public static volatile SingularAttribute<Patient, Gender> gender;
	public static volatile SingularAttribute<Patient, String> cell_phone_number;
	/**
	 * Mapped as generated on every write, so the database supplies this value and criteria can
	 * only read it.
	 */
	public static volatile SingularAttribute<Patient, Integer> externalId;
	public static volatile SingularAttribute<Patient, Avatar> avatar;
	public static volatile SingularAttribute<Patient, String> title;
	/**
	 * Declared Integer here while the entity field is a primitive int, so the attribute is never
	 * null once loaded.
	 */
	public static volatile SingularAttribute<Patient, Integer> version;
	public static volatile SingularAttribute<Patient, String> externalPatientNumber;
	public static volatile SingularAttribute<Patient, Date> createdAt;
	public static volatile SingularAttribute<Patient, Boolean> deleted;
	public static volatile SingularAttribute<Patient, String> givenname;
	public static volatile SingularAttribute<Patient, String> surname;
	public static volatile SingularAttribute<Patient, String> phone_number;
	public static volatile SingularAttribute<Patient, String> email;
	/**
	 * ListAttribute for joining to the patient's image groups, which the entity loads lazily and
	 * removes along with the patient.
	 */
	public static volatile ListAttribute<Patient, ImageGroup> imageGroups;
	public static volatile SingularAttribute<Patient, Date> updatedAt;
}
