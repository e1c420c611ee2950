package cylelor.anonymizer;

import com.github.javafaker.Faker;

import cylelor.model.common.Gender;
import cylelor.model.employee.Employee;
import cylelor.repository.employee.EmployeeRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * Maps employees onto at most five preset identities. All preset arrays are parallel and indexed
 * by the same slot, so they must keep equal length.
 */
public class EmployeeAnonymizer{

	private final Faker faker;
	private final Logger log;
	private final EmployeeRepository employeeRepository;
	private final PasswordEncoder passwordEncoder;

	// List of hard-coded presets for employees
	private final String titleList[] = { "Dr.", "Prof. Dr.", "Mr.", "Mrs.", "" };
	private final String givennameList[] = { "Max", "Erika", "Paul", "Lena", "Jonas" };
	private final String surnameList[] = { "Mustermann", "Musterfrau", "Beispiel", "Probe", "Vorlage" };
	private final Gender genderList[] = { Gender.MALE, Gender.FEMALE, Gender.UNKNOWN, Gender.FEMALE, Gender.MALE };
	private final String loginList[] = { "admin", "acme", "alpha", "beta", "gamma" };
	private final String passwordList[] = { "admin", "acme", "alpha", "beta", "gamma" };
	private final Boolean[] adminList = { true, false, true, false, false }; //should be at least one admin
	private final Boolean[] doctorList = { true, true, false, false, false };
	private final Boolean[] deletedList = { false, false, false, false, true }; //should only kill one employee
	/**
	 * Slot i is true once preset i is taken, either found in the repository or assigned by
	 * fakeEmployee.
	 */
	private Boolean[] alreadyUsed;

	public EmployeeAnonymizer(Faker faker, Logger log, EmployeeRepository employeeRepository, PasswordEncoder passwordEncoder)
	{
		this.faker = faker;
		this.log = log;
		this.employeeRepository = employeeRepository;
		this.passwordEncoder = passwordEncoder;

		//nobody should be used yet
		alreadyUsed = new Boolean[] {false,false,false,false,false};
		
		//now, check if we can already find some of the preset usernames in the database. If so, set them to used
		List<Employee> employees = employeeRepository.listEmployees();
		List<String> logins = new ArrayList<>();
		
		for(int i = 0; i < employees.size(); ++i)
		{
			logins.add(employees.get(i).getLogin());
		}
		
		// A preset login that already exists in the repository is marked used, so the same preset
		// login is not handed to a second employee.
		for(int i = 0; i < loginList.length; ++i)
		{
			if(logins.contains(loginList[i])) //also covers 'null'
				alreadyUsed[i] = true;
			//otherwise, we can use it
		}
		//now, unpresetted employees can be easily deleted since alreay used ones were initialised...
	}

	/**
	 * get an index for the current employee, or -1 if all preset employees were
	 * used
	 * @return index that has not been used (yet)
	 */
	public int getUnusedIndex() {
		// Returns the lowest free slot. For example, with slots 0 and 2 used it returns 1, and
		// with all five used it returns -1.
		int res = -1;
		for (int i = 0; i < alreadyUsed.length; ++i) {
			if (alreadyUsed[i] == false) {
				res = i;
				break;
			}
		}
		return res;
	}

	/**
	 * manipulates an employee to an anonymized preset version of an employee
	 * 
	 * @param employee employee to be set as anonymous preset employee
	 */
	public void fakeEmployee(Employee employee) {
		// An employee whose login already is a preset keeps that preset (its slot was marked used
		// in the constructor); any other gets a free slot. When presets run out, the employee is
		// deleted.
		int employeeNum = Arrays.asList(loginList).indexOf(employee.getLogin());
		if (employeeNum == -1) employeeNum = getUnusedIndex();
		if (employeeNum < loginList.length && employeeNum != -1) {
			// if there is still one employee that has an identity
			// but do only change, if static employees are left
			// (this means, that employees do not get "deletedList" and !in(startList) in the same action
			alreadyUsed[employeeNum] = true;

			employee.setTitle(titleList[employeeNum]);
			employee.setGivenname(givennameList[employeeNum]);
			employee.setSurname(surnameList[employeeNum]);
			employee.setGender(genderList[employeeNum]);

			employee.setPhoneNumber(faker.phoneNumber().phoneNumber());
			employee.setEmail(faker.internet().emailAddress());

			employee.setLogin(loginList[employeeNum]);
			// Only the encoded password reaches the repository.
			employeeRepository.setPassword(employee, passwordEncoder.encode(passwordList[employeeNum]));

			employee.setDoctor(doctorList[employeeNum]);
			employee.setAdmin(adminList[employeeNum]);
			employee.setDeleted(deletedList[employeeNum]);

			// Random moment within the last 10000 days, roughly 27 years.
			employee.setUpdatedAt(faker.date().past(10000, TimeUnit.DAYS));

			employee.setAlias(faker.funnyName().name());

			// Written and flushed immediately, so later repository queries in the same run see the
			// preset login.
			employeeRepository.saveAndFlush(employee);
		}
		else {
			// deleteThisEmployee
			log.debug("Deleting employee:");
			log.debug(employee.getSurname());
			employeeRepository.delete(employee);
		}
	}

	/**
	 * Debug dump of the anonymized fields. Null fields print as "null" through the string
	 * concatenation.
	 */
	public void logEntry(Employee employee) {
		log.debug(">>> Employee:");
		log.debug("> Surname, Givenname, Gender, Title, Birthday:");
		log.debug(String.join(", ", "" + employee.getSurname(), "" + employee.getGivenname(), "" + employee.getGender(),
				"" + employee.getTitle()));
		log.debug("> Phone, Email, Login, Password:");
		// the password is never written to the log
		log.debug(String.join(", ", "" + employee.getPhoneNumber(), "" + employee.getEmail(), "" + employee.getLogin(),
				"[hidden]"));
		log.debug("> isDoctor, isAdmin, isDeleted, updatedAt, alias:");
		log.debug(String.join(", ", "" + employee.isDoctor(), "" + employee.isAdmin(), "" + employee.isDeleted(),
				"" + employee.getUpdatedAt(), "" + employee.getAlias()));
	}

}
