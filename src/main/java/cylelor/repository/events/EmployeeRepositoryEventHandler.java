/*
 * Spring Data REST calls these handlers around REST-driven Employee writes. Before create, a
 * missing operating site is filled in and a supplied password is hashed. Before save, the update
 * time is stamped and the version is bumped. Before delete, the employee is cleared from every
 * worklist that references it. Each handler changes the entity passed in, which the framework then
 * persists.
 */
package cylelor.repository.events;

import cylelor.model.employee.Employee;
import cylelor.model.worklist.Worklist;
import cylelor.repository.operatingsite.OperatingSiteRepository;
import cylelor.repository.worklist.WorklistRepository;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.rest.core.annotation.HandleBeforeCreate;
import org.springframework.data.rest.core.annotation.HandleBeforeDelete;
import org.springframework.data.rest.core.annotation.HandleBeforeSave;
import org.springframework.data.rest.core.annotation.RepositoryEventHandler;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Component;

@SuppressWarnings({ "unused", "SpringJavaInjectionPointsAutowiringInspection", "SpringJavaAutowiredMembersInspection" })
@Component
@RepositoryEventHandler(Employee.class)
public class EmployeeRepositoryEventHandler {

    @Autowired
    private OperatingSiteRepository operatingSiteRepository;

    @Autowired
    private PasswordEncoder passwordEncoder;

    @Autowired
    private WorklistRepository worklistRepository;

    @HandleBeforeCreate
    public void handleBeforeEmployeeCreate(Employee employee) {
        if (employee.getOperatingSite() == null) {
            // Takes the first operating site that findAll returns, so at least one site must exist
            // or get(0) fails and the create is aborted.
            employee.setOperatingSite(operatingSiteRepository.findAll().get(0));
        }
        if (employee.getPassword() != null) {
            // Only a non-null password is encoded, so the stored value is the encoder's output
            // rather than the plain text.
            employee.setPassword(passwordEncoder.encode(employee.getPassword()));
        }
    }

    @HandleBeforeSave
    public void handleBeforeEmployeeSave(Employee employee) {
        employee.setUpdatedAt(new Date());
        employee.incrementVersion();
    }

    @HandleBeforeDelete
    public void handleBeforeDelete(Employee employee) {
        // When deleting an Employee we must patch all Worklists that have a relationship to the Employee and set them
        // to null
        List<Worklist> worklistList = worklistRepository.findByEmployee(employee);
        for (Worklist worklist : worklistList) {
            worklist.setEmployee(null);
        }
        // Save and flush to DB
        worklistRepository.saveAll(worklistList);
        // Flushing writes the cleared worklist references before the employee row is deleted, so
        // no worklist still points at it.
        worklistRepository.flush();
    }
}
