/*
 * JPA static metamodel of Settings: a ServerSettings key and its value stored as a String, plus
 * name constants equal to the field names.
 */
package cylelor.model.settings;

import cylelor.model.common.BaseEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Settings.class)
public abstract class Settings_ extends BaseEntity_ {

	public static volatile SingularAttribute<Settings, ServerSettings> name;
	public static volatile SingularAttribute<Settings, String> value;

	public static final String NAME = "name";
	public static final String VALUE = "value";

}
