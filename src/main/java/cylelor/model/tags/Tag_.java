/*
 * Declares the JPA static metamodel for Tag's name, as a typed attribute plus its string name.
 */
package cylelor.model.tags;

import cylelor.model.common.BaseEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Tag.class)
public abstract class Tag_ extends BaseEntity_ {
    public static volatile SingularAttribute<Tag, String> name;

    public static final String NAME = "name";
}
