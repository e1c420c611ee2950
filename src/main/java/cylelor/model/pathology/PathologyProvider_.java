/*
 * Static metamodel for PathologyProvider, filled in by the JPA provider at startup. The name
 * constants must stay equal to the entity field names, because string-based criteria lookups
 * resolve through them.
 */
package cylelor.model.pathology;

import cylelor.model.common.BaseEntity_;

import java.util.UUID;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(PathologyProvider.class)
public abstract class PathologyProvider_ extends BaseEntity_ {

    public static volatile SingularAttribute<PathologyProvider, UUID> implementationId;
    public static volatile SingularAttribute<PathologyProvider, String> name;
    public static volatile SingularAttribute<PathologyProvider, Boolean> active;

    public static final String IMPLEMENTATION_ID = "implementationId";
    public static final String NAME = "name";
    public static final String ACTIVE = "active";

}
