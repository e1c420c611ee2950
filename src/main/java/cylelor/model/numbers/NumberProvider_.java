/*
 * JPA static metamodel for NumberProvider, listing its country, hl7Identifier and name attributes.
 * The provider sets the volatile fields when the persistence unit starts, and the constants give
 * the attribute names as strings for criteria queries.
 */
package cylelor.model.numbers;

import cylelor.model.common.BaseEntity_;
import cylelor.model.common.Country;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(NumberProvider.class)
public abstract class NumberProvider_ extends BaseEntity_ {

	public static volatile SingularAttribute<NumberProvider, Country> country;
	public static volatile SingularAttribute<NumberProvider, String> hl7Identifier;
	public static volatile SingularAttribute<NumberProvider, String> name;

	public static final String COUNTRY = "country";
	public static final String HL7_IDENTIFIER = "hl7Identifier";
	public static final String NAME = "name";

}
