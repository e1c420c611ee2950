package cylelor.repository.events;

import cylelor.model.worklist.Worklist;
import cylelor.model.worklist.WorklistEntry;
import cylelor.repository.worklist.WorklistEntryRepository;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.rest.core.annotation.HandleAfterDelete;
import org.springframework.data.rest.core.annotation.HandleBeforeCreate;
import org.springframework.data.rest.core.annotation.HandleBeforeSave;
import org.springframework.data.rest.core.annotation.RepositoryEventHandler;
import org.springframework.stereotype.Component;

/**
 * Keeps entry positions within a (worklist, day) gap-free: pending entries first, done entries
 * after them.
 */
@SuppressWarnings({ "SpringJavaInjectionPointsAutowiringInspection", "SpringJavaAutowiredMembersInspection" })
@Component
@RepositoryEventHandler(WorklistEntry.class)
public class WorklistEntryRepositoryEventHandler {

    @Autowired
    private WorklistEntryRepository worklistEntryRepository;

    @HandleBeforeCreate
    public void handleBeforeWorklistEntryCreate(WorklistEntry worklistEntry) {

        // A position of null or 0 means none was chosen, so the entry is appended after the last
        // pending entry.
        if (worklistEntry.getPos() == null || worklistEntry.getPos().equals(0)) {
            // New worklist entries always gets set to the end of the pending entries list
            final Sort sort = Sort.by(new Sort.Order(Sort.Direction.DESC, "pos"));
            final Date day = worklistEntry.getDay();

            Integer nPos = worklistEntryRepository.findMaxPosition(day, worklistEntry.getWorklist(), false);

            // Example: pending 1..3 and done 4..5 give the new entry 4, and the done entries
            // become 5..6.
            worklistEntry.setPos(nPos == null ? 1 : ++nPos);

            // Shift all done entries by 1
            for (WorklistEntry doneEntry : worklistEntryRepository.findAllByDayAndWorklistAndDoneIsTrue(day, worklistEntry.getWorklist(), sort)) {
                // Done entries are shifted highest first, so each one moves to a position no other
                // done entry still holds.
                doneEntry.setPos(doneEntry.getPos() + 1);
                worklistEntryRepository.save(doneEntry);
            }
        }
    }

    @HandleBeforeSave
    public void handleBeforeWorklistEntrySave(WorklistEntry worklistEntry) {
        final Date day = worklistEntry.getDay();
        final Worklist worklist = worklistEntry.getWorklist();

        // Unboxing here requires pos to be non-null on every save.
        int newPos = worklistEntry.getPos();

        /*
            Follow this order for these checks:

            1. Set entry to Done
            2. Move entry to a new worklist (and/or day)
            3. Move entry to a new position in the list
         */

        // Set Pending entries to Done

        if (!worklistEntry.getOldDone() && worklistEntry.isDone()) {

            // A newly done entry takes the highest done position; the reorder step below shifts
            // the entries in between by one.
            Integer nMax = worklistEntryRepository.findMaxPosition(day, worklist, true);

            if (nMax == null) {
                // With no done entries it takes the last pending position instead, or 1 if the
                // list is empty.
                nMax = worklistEntryRepository.findMaxPosition(day, worklist, false);
            }
            if (nMax == null) {
                nMax = 1;
            }

            newPos = nMax;
            worklistEntry.setPos(newPos);
        }

        // Move Pending/Done entry to new list and/or day

        if (!worklistEntry.getOldWorklist().equals(worklist) || !worklistEntry.getOldDay().equals(day)) {

            // Appended after the last entry with the same done state in the target list; a done entry
            // goes after the pending ones when there are no done entries; an empty target gives position 1.
            Integer nMax = worklistEntryRepository.findMaxPosition(day, worklist, worklistEntry.isDone());
            if (nMax == null && worklistEntry.isDone()) {
                nMax = worklistEntryRepository.findMaxPosition(day, worklist, false);
            }
            if (nMax == null) {
                nMax = 0;
            }
            newPos = nMax + 1;

            // A pending entry goes before the done entries of the target list: shift them by 1, as on create
            if (!worklistEntry.isDone()) {
                for (WorklistEntry doneEntry : worklistEntryRepository.findAllByDayAndWorklistAndDoneIsTrue(day, worklist, null)) {
                    doneEntry.setPos(doneEntry.getPos() + 1);
                    worklistEntryRepository.save(doneEntry);
                }
            }

            // Adjust old worklist (shift all following entries up 1)
            final List<WorklistEntry> remainingEntriesList = worklistEntryRepository.findAllByWorklistAndDayAndPosGreaterThan(
                    worklistEntry.getOldWorklist(), worklistEntry.getOldDay(), worklistEntry.getOldPos(), null);

            // Entries after the old position in the old list move up one to close the gap it
            // leaves.
            for (WorklistEntry wl : remainingEntriesList) {
                wl.setPos(wl.getPos() - 1);
                worklistEntryRepository.save(wl);
            }
            worklistEntryRepository.flush();

            worklistEntry.setPos(newPos);
            // Setting oldPos equal to newPos makes the reorder step below return early for a moved
            // entry.
            worklistEntry.setOldPos(newPos);
        }

        // Set the pos value for this worklistEntry (place it in entire list)

        final Integer oldPos = worklistEntry.getOldPos();

        // oldPos is unboxed, so this compares values rather than references.
        if (oldPos == null || oldPos == newPos) {
            return; // Position unchanged, so no other positions need to get changed.
        }

        List<WorklistEntry> lst = null;

        // Below is the final adjustment of positions (place it in list).

        Integer posMove = null;

        // Moving down (e.g. 2 to 5) shifts the entries in between up by one; moving up shifts them
        // down by one.
        if (oldPos < newPos) {
            lst = worklistEntryRepository.findWorklistReorderDown(worklist, day, oldPos, newPos);
            posMove = -1;
        } else if (oldPos > newPos) {
            lst = worklistEntryRepository.findWorklistReorderUp(worklist, day, oldPos, newPos);
            posMove = 1;
        }

        if (lst == null || lst.isEmpty() || posMove == null) {
            return;
        }

        for (WorklistEntry wl : lst) {
            wl.setPos(wl.getPos() + posMove);
            worklistEntryRepository.save(wl);
        }
        worklistEntryRepository.flush();

    }

    @HandleAfterDelete
    public void handleAfterWorklistEntryDelete(WorklistEntry worklistEntry) {
        final Date day = worklistEntry.getDay();
        // Example: deleting position 2 of 1..4 turns 3 and 4 into 2 and 3. Ascending order moves
        // each one into a slot already vacated.
        final int pos = worklistEntry.getPos();

        final Sort sort = Sort.by(new Sort.Order(Sort.Direction.ASC, "pos"));

        for (WorklistEntry wl : worklistEntryRepository.findAllByWorklistAndDayAndPosGreaterThan(worklistEntry.getWorklist(), day, pos, sort)) {
            wl.setPos(wl.getPos() - 1);
            worklistEntryRepository.save(wl);
        }

        worklistEntryRepository.flush();

    }
}
