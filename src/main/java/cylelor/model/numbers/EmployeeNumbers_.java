/*
 * JPA static metamodel for EmployeeNumbers, adding the employee attribute to those of
 * NumbersBase_. The provider fills the field at startup.
 */
package cylelor.model.numbers;

import cylelor.model.employee.Employee;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(EmployeeNumbers.class)
public abstract class EmployeeNumbers_ extends NumbersBase_ {

	public static volatile SingularAttribute<EmployeeNumbers, Employee> employee;

	public static final String EMPLOYEE = "employee";

}
