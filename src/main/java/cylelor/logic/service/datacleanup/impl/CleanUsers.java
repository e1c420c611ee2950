/*
 * Deletes all employee records through the repository and keeps the base default, so no database
 * reinitialization is requested.
 */
package cylelor.logic.service.datacleanup.impl;

import cylelor.repository.employee.EmployeeRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CleanUsers extends DataCleanupBaseImpl {

	@Autowired
	private EmployeeRepository employeeRepository;
	
	@Override
	public void startCleanup() throws Exception {
		logger.info("Starting cleanup of users");
		
		logger.info("deleting users");
		employeeRepository.deleteAll();
		logger.info("deleting users done");

		logger.info("Finished cleanup of users");
	}

}
