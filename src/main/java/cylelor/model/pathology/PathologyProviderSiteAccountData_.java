/*
 * Static metamodel for the site account entity, adding the operatingSite attribute and its name
 * constant on top of the inherited base account attributes.
 */
package cylelor.model.pathology;

import cylelor.model.settings.OperatingSite;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(PathologyProviderSiteAccountData.class)
public abstract class PathologyProviderSiteAccountData_ extends PathologyAccountDataBase_ {

    public static volatile SingularAttribute<PathologyProviderSiteAccountData, OperatingSite> operatingSite;

    public static final String OPERATING_SITE = "operatingSite";

}
