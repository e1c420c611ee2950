package cylelor.repository.events;

import cylelor.model.employee.Employee;
import cylelor.model.worklist.Worklist;
import cylelor.repository.employee.EmployeeRepository;
import cylelor.repository.worklist.WorklistRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.rest.core.annotation.HandleBeforeCreate;
import org.springframework.data.rest.core.annotation.HandleBeforeDelete;
import org.springframework.data.rest.core.annotation.HandleBeforeSave;
import org.springframework.data.rest.core.annotation.RepositoryEventHandler;
import org.springframework.stereotype.Component;

/**
 * Keeps worklist positions gap-free and reassigns employees' default worklist before a worklist is
 * deleted.
 */
@SuppressWarnings({ "SpringJavaInjectionPointsAutowiringInspection", "SpringJavaAutowiredMembersInspection" })
@Component
@RepositoryEventHandler(Worklist.class)
public class WorklistRepositoryEventHandler {

    @Autowired
    private WorklistRepository worklistRepository;

    @Autowired
    private EmployeeRepository employeeRepository;

    @HandleBeforeCreate
    public void handleBeforeWorklistCreate(Worklist worklist) {
        // A position of null or 0 is treated as unset. The worklist is appended after the highest
        // position, or at 1 when none exist.
        if (worklist.getPos() == null || worklist.getPos().equals(0)) {
            // New worklists always gets set to the end of the worklist list
            Integer nPos = worklistRepository.findMaxPosition();
            // Example: with a highest position of 4 the new worklist gets 5.
            worklist.setPos(nPos == null ? 1 : ++nPos);
        }
    }

    @HandleBeforeSave
    public void handleBeforeWorklistSave(Worklist worklist) {

        int newPos = worklist.getPos();

        // Set the pos value for this worklist
        final Integer oldPos = worklist.getOldPos();

        // oldPos is unboxed, so this compares values. A null oldPos skips all reordering.
        if (oldPos == null || oldPos == newPos) {
            return; // Position unchanged, so no other positions need to get changed.
        }

        List<Worklist> worklistList = null;

        // Below is the final adjustment of positions (place it in list).

        Integer posMove = null;

        // Example: moving 2 to 5 shifts the worklists in between up by one; moving 5 to 2 shifts
        // them down by one.
        if (oldPos < newPos) {
            worklistList = worklistRepository.findWorklistReorderDown(oldPos, newPos);
            posMove = -1;
        } else if (oldPos > newPos) {
            worklistList = worklistRepository.findWorklistReorderUp(oldPos, newPos);
            posMove = 1;
        }

        if (worklistList == null || worklistList.isEmpty() || posMove == null) {
            return;
        }

        for (Worklist wl : worklistList) {
            wl.setPos(wl.getPos() + posMove);
            worklistRepository.save(wl);
        }

        // Flushes so the shifted positions are written in the same request as the moved worklist.
        worklistRepository.flush();
    }

    @HandleBeforeDelete
    public void handleBeforeWorklistDelete(Worklist worklist) {
        // When deleting a Worklist we must patch all Employees that have a relationship to the Worklist and set their defaultWorklist to Default Worklist
        List<Employee> employeeList = employeeRepository.findByWorklist(worklist);
        // Employees whose default was the deleted worklist fall back to the system default
        // worklist.
        Worklist systemDefaultWorklist = worklistRepository.getSystemDefaultWorklist();

        for (Employee employee : employeeList) {
            employee.setDefaultWorklist(systemDefaultWorklist);
        }
        // Save and flush to DB
        employeeRepository.saveAll(employeeList);
        // Flushed before the delete so no employee still references the worklist.
        employeeRepository.flush();
    }
}
