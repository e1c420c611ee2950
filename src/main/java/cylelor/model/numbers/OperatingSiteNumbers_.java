/*
 * JPA static metamodel for OperatingSiteNumbers, adding the operatingSite attribute to those
 * inherited from NumbersBase_. The provider fills it at startup.
 */
package cylelor.model.numbers;

import cylelor.model.settings.OperatingSite;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(OperatingSiteNumbers.class)
public abstract class OperatingSiteNumbers_ extends NumbersBase_ {

	public static volatile SingularAttribute<OperatingSiteNumbers, OperatingSite> operatingSite;

	public static final String OPERATING_SITE = "operatingSite";

}
