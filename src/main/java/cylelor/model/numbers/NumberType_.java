/*
 * JPA static metamodel for NumberType, with its translationKey, numberProvider and name
 * attributes. The volatile fields are null until the provider initialises the persistence unit,
 * and the constants hold the same names as strings.
 */
package cylelor.model.numbers;

import cylelor.model.common.BaseEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(NumberType.class)
public abstract class NumberType_ extends BaseEntity_ {

	public static volatile SingularAttribute<NumberType, String> translationKey;
	public static volatile SingularAttribute<NumberType, NumberProvider> numberProvider;
	public static volatile SingularAttribute<NumberType, String> name;

	public static final String TRANSLATION_KEY = "translationKey";
	public static final String NUMBER_PROVIDER = "numberProvider";
	public static final String NAME = "name";

}
