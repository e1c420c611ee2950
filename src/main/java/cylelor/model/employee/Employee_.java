/*
 * JPA static metamodel for Employee. The persistence provider fills the SingularAttribute fields
 * when the persistence unit starts, and criteria queries use them as type-checked references to
 * entity attributes. The String constants give the same attribute names for APIs that take names.
 * Inherited base-entity attributes come from BaseEntity_.
 */
package cylelor.model.employee;

import cylelor.model.common.Gender;
import cylelor.model.settings.OperatingSite;
import cylelor.model.worklist.Worklist;

import java.util.Date;
import java.util.Locale;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * The annotation ties this class to Employee, so the provider knows which entity's attributes to
 * inject here.
 */
@StaticMetamodel(Employee.class)
public abstract class Employee_ extends cylelor.model.common.BaseEntity_ {

	/**
	 * Volatile because the provider writes these statics at startup and other threads read them
	 * later; they are null before injection.
	 */
	public static volatile SingularAttribute<Employee, Gender> gender;
	public static volatile SingularAttribute<Employee, Worklist> defaultWorklist;
	public static volatile SingularAttribute<Employee, OperatingSite> operatingSite;
	public static volatile SingularAttribute<Employee, Boolean> isAdmin;
	public static volatile SingularAttribute<Employee, String> title;
	public static volatile SingularAttribute<Employee, String> login;
	public static volatile SingularAttribute<Employee, Integer> version;
	public static volatile SingularAttribute<Employee, String> password;
	public static volatile SingularAttribute<Employee, Boolean> deleted;
	public static volatile SingularAttribute<Employee, Locale> defaultLanguage;
	public static volatile SingularAttribute<Employee, UserSettings> userSettings;
	public static volatile SingularAttribute<Employee, String> defaultTimeformat;
	public static volatile SingularAttribute<Employee, Boolean> isDoctor;
	public static volatile SingularAttribute<Employee, String> givenname;
	public static volatile SingularAttribute<Employee, String> surname;
	public static volatile SingularAttribute<Employee, Boolean> deleteable;
	public static volatile SingularAttribute<Employee, String> alias;
	public static volatile SingularAttribute<Employee, String> defaultDateformat;
	public static volatile SingularAttribute<Employee, String> phone_number;
	public static volatile SingularAttribute<Employee, String> email;
	/**
	 * Typed with java.util.Date, so criteria comparisons on updatedAt take Date values.
	 */
	public static volatile SingularAttribute<Employee, Date> updatedAt;

	/**
	 * Each constant must spell its attribute exactly as the entity field does (PHONE_NUMBER is
	 * "phone_number", underscore included), since lookups by name fail on any mismatch.
	 */
	public static final String GENDER = "gender";
	public static final String DEFAULT_WORKLIST = "defaultWorklist";
	public static final String OPERATING_SITE = "operatingSite";
	public static final String IS_ADMIN = "isAdmin";
	public static final String TITLE = "title";
	public static final String LOGIN = "login";
	public static final String VERSION = "version";
	public static final String PASSWORD = "password";
	public static final String DELETED = "deleted";
	public static final String DEFAULT_LANGUAGE = "defaultLanguage";
	public static final String USER_SETTINGS = "userSettings";
	public static final String DEFAULT_TIMEFORMAT = "defaultTimeformat";
	public static final String IS_DOCTOR = "isDoctor";
	public static final String GIVENNAME = "givenname";
	public static final String SURNAME = "surname";
	public static final String DELETEABLE = "deleteable";
	public static final String ALIAS = "alias";
	public static final String DEFAULT_DATEFORMAT = "defaultDateformat";
	public static final String PHONE_NUMBER = "phone_number";
	public static final String EMAIL = "email";
	public static final String UPDATED_AT = "updatedAt";

}
