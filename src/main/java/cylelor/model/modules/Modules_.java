/*
 * JPA static metamodel for Modules: the provider fills the volatile attribute fields when the
 * persistence unit starts, and the string constants give the same attribute names for criteria
 * queries.
 */
package cylelor.model.modules;

import cylelor.model.common.BaseEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Modules.class)
public abstract class Modules_ extends BaseEntity_ {

	public static volatile SingularAttribute<Modules, Integer> ordering;
	public static volatile SingularAttribute<Modules, CubeModuleAliasEnum> alias;
	public static volatile SingularAttribute<Modules, Boolean> active;

	public static final String ORDERING = "ordering";
	public static final String ALIAS = "alias";
	public static final String ACTIVE = "active";

}
