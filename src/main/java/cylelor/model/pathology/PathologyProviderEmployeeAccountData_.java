/*
 * Static metamodel for the employee account entity; it inherits the base account attributes and
 * adds the employee reference, which the JPA provider fills at startup.
 */
package cylelor.model.pathology;

import cylelor.model.employee.Employee;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(PathologyProviderEmployeeAccountData.class)
public abstract class PathologyProviderEmployeeAccountData_ extends PathologyAccountDataBase_ {

    public static volatile SingularAttribute<PathologyProviderEmployeeAccountData, Employee> employee;

    public static final String EMPLOYEE = "employee";

}
