/*
 * Entity for a pathology-provider account that belongs to one employee. It is stored in its own
 * table and inherits username, password and provider from PathologyAccountDataBase.
 */
package cylelor.model.pathology;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

import cylelor.model.employee.Employee;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, isGetterVisibility = Visibility.NONE, getterVisibility = Visibility.NONE)
@Table(name = "pathology_provider_employee_account_data")
public class PathologyProviderEmployeeAccountData extends PathologyAccountDataBase {

    public static final String REST_PATH = "pathologyProviderEmployeeAccountData";
    public static final String REST_COLLECTION_RESOURCE_REL = REST_PATH;

    /**
     * Owning side of the link: the not-null foreign key sits in this table under the JPA default
     * column name, since none is given, and many account rows may point at one employee.
     */
    @ManyToOne
    @JoinColumn(nullable = false)
    private Employee employee;

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

}
