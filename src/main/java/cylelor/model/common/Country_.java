/*
 * JPA static metamodel for Country, adding the two ISO code attributes to the inherited
 * identifier, with string constants that match the field names.
 */
package cylelor.model.common;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Country.class)
public abstract class Country_ extends BaseEntity_ {

    public static volatile SingularAttribute<Country, String> iso3code;
    public static volatile SingularAttribute<Country, String> iso2code;

    public static final String ISO3CODE = "iso3code";
    public static final String ISO2CODE = "iso2code";

}
