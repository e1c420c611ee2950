/*
 * JPA static metamodel for the account-data base entity. The JPA provider fills the volatile
 * attribute fields when the persistence unit starts. Criteria queries then use those fields, or
 * the matching name constants, to refer to username, password and pathology provider with type
 * checking.
 */
package cylelor.model.pathology;

import cylelor.model.common.BaseEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(PathologyAccountDataBase.class)
public abstract class PathologyAccountDataBase_ extends BaseEntity_ {

    public static volatile SingularAttribute<PathologyAccountDataBase, String> password;
    public static volatile SingularAttribute<PathologyAccountDataBase, PathologyProvider> pathologyProvider;
    public static volatile SingularAttribute<PathologyAccountDataBase, String> username;

    public static final String PASSWORD = "password";
    public static final String PATHOLOGY_PROVIDER = "pathologyProvider";
    public static final String USERNAME = "username";

}
