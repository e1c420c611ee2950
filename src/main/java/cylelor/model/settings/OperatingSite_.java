/*
 * Declares the JPA static metamodel of OperatingSite: the persistence provider fills each volatile
 * SingularAttribute at startup, and typed criteria queries use them to refer to attributes without
 * string names. The superclass supplies the inherited attributes.
 */
package cylelor.model.settings;

import cylelor.model.common.Address;
import cylelor.model.common.BaseEntity_;
import cylelor.model.common.Country;
import cylelor.model.image.Image;

import java.util.Locale;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(OperatingSite.class)
public abstract class OperatingSite_ extends BaseEntity_ {

	public static volatile SingularAttribute<OperatingSite, Country> country;
	public static volatile SingularAttribute<OperatingSite, Address> address;
	public static volatile SingularAttribute<OperatingSite, Locale> defaultLanguage;
	public static volatile SingularAttribute<OperatingSite, String> defaultTimeformat;
	public static volatile SingularAttribute<OperatingSite, String> name;
	public static volatile SingularAttribute<OperatingSite, Image> logo;
	public static volatile SingularAttribute<OperatingSite, String> defaultDateformat;
	public static volatile SingularAttribute<OperatingSite, String> phone_number;
	public static volatile SingularAttribute<OperatingSite, String> bsnr;
	public static volatile SingularAttribute<OperatingSite, String> fax_number;
	public static volatile SingularAttribute<OperatingSite, String> email;

	/**
	 * These are string names of the same attributes for string-based lookups. They equal the field
	 * names, which is why PHONE_NUMBER and FAX_NUMBER keep their underscores while
	 * DEFAULT_LANGUAGE is the camelCase defaultLanguage.
	 */
	public static final String COUNTRY = "country";
	public static final String ADDRESS = "address";
	public static final String DEFAULT_LANGUAGE = "defaultLanguage";
	public static final String DEFAULT_TIMEFORMAT = "defaultTimeformat";
	public static final String NAME = "name";
	public static final String LOGO = "logo";
	public static final String DEFAULT_DATEFORMAT = "defaultDateformat";
	public static final String PHONE_NUMBER = "phone_number";
	public static final String BSNR = "bsnr";
	public static final String FAX_NUMBER = "fax_number";
	public static final String EMAIL = "email";

}
