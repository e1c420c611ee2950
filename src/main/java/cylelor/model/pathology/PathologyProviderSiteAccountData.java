/*
 * Entity for a pathology-provider account tied to an operating site rather than an employee. It
 * shares the base account fields and is kept in a table of its own.
 */
package cylelor.model.pathology;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

import cylelor.model.settings.OperatingSite;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, isGetterVisibility = Visibility.NONE, getterVisibility = Visibility.NONE)
@Table(name = "pathology_provider_site_account_data")
public class PathologyProviderSiteAccountData extends PathologyAccountDataBase {

    public static final String REST_PATH = "pathologyProviderSiteAccountData";
    public static final String REST_COLLECTION_RESOURCE_REL = REST_PATH;

    /**
     * The not-null foreign key column operating_site_identifier lives in this table, so every site
     * account row must name a site; several accounts may name the same one.
     */
    @ManyToOne
    @JoinColumn(name = "operating_site_identifier", nullable = false)
    private OperatingSite operatingSite;


    public OperatingSite getOperatingSite() {
        return operatingSite;
    }

    public void setOperatingSite(OperatingSite operatingSite) {
        this.operatingSite = operatingSite;
    }

}
