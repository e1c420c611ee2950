/*
 * Spring Data REST repository for employees with login lookup, name search and a password update.
 * The paged findAll that serves the collection endpoint hides one fixed login, whereas getAll and
 * listEmployees return every employee.
 */
package cylelor.repository.employee;

import cylelor.model.employee.Employee;
import cylelor.model.worklist.Worklist;
import cylelor.repository.BaseRepository;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;
import org.springframework.data.rest.core.annotation.RestResource;
import org.springframework.transaction.annotation.Transactional;

@RepositoryRestResource(collectionResourceRel = "employee", path = "employees")
public interface EmployeeRepository extends BaseRepository<Employee> {

	@Override
	@Query("SELECT e FROM Employee e WHERE e.identifier = :id")
	Optional<Employee> findById(@Param("id") UUID id);

	/**
	 * Excludes that one fixed login, so it never appears in paged listings.
	 */
	@Override
	@Query("SELECT e FROM Employee e WHERE e.login <> 'zollsoft'")
	Page<Employee> findAll(Pageable pageable);

	@Query("SELECT e FROM Employee e")
	List<Employee> getAll(Sort sort);

	@Query("SELECT e FROM Employee e")
	List<Employee> listEmployees();

	/**
	 * Returns null when no employee has this login.
	 */
	Employee findByLogin(@Param("login") String login);

	/**
	 * Case-insensitive substring search over surname, given name, login and email; for example
	 * "mei" matches a surname Meier or any email containing it.
	 */
	@Query("SELECT e FROM Employee e "
			+ "WHERE LOWER(e.surname) like '%' || LOWER(:name) || '%' "
			+ "OR LOWER(e.givenname) like '%' || LOWER(:name) || '%' "
			+ "OR LOWER(e.login) like '%' || LOWER(:name) || '%' "
			+ "OR LOWER(e.email) like '%' || LOWER(:name) || '%'"
	)
	Page<Employee> find(@Param("name") String name, Pageable pageable);

	@RestResource(exported = false)
	@Query("SELECT e FROM Employee e WHERE e.defaultWorklist = :worklist")
	List<Employee> findByWorklist(@Param("worklist") Worklist worklist);

	@RestResource(exported = false)
	@Modifying
	@Transactional
	@Query("UPDATE Employee e SET e.password = :password WHERE e = :employee")
	void setPassword(@Param("employee") Employee employee, @Param("password") String password);

}
