/*
 * JPA entity linking a number from NumbersBase to one employee, and many such rows can point at
 * the same employee. JSON reads its fields directly.
 */
package cylelor.model.numbers;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.model.employee.Employee;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@Table(name = "employee_numbers")
public class EmployeeNumbers extends NumbersBase {

	public static final String REST_PATH = "employeeNumbers";
	public static final String REST_COLLECTION_RESOURCE_REL = "employeeNumbers";
	
	/**
	 * No name is given, so JPA derives the join column name from the field. The column is declared
	 * not null, though the setter accepts null.
	 */
	@JoinColumn(nullable = false)
	@ManyToOne
	private Employee employee;

	public Employee getEmployee() {
		return employee;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

}
