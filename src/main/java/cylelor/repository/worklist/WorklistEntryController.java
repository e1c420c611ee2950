/*
 * Adds one custom GET endpoint beside the generated /worklistEntries resources. It loads a
 * worklist's entries for one day from WorklistEntryRepository and answers with a plain JSON array
 * of their patient IDs as strings.
 */
package cylelor.repository.worklist;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import cylelor.model.worklist.Worklist;
import cylelor.model.worklist.WorklistEntry;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.rest.webmvc.RepositoryRestController;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.hateoas.MediaTypes;
import org.springframework.hateoas.server.ExposesResourceFor;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@RepositoryRestController
@RequestMapping(value = "/worklistEntries", produces = MediaTypes.HAL_JSON_VALUE)
@ExposesResourceFor(WorklistEntry.class)
public class WorklistEntryController {

    @Autowired
    private WorklistEntryRepository worklistEntryRepository;

    /**
     * day must be an ISO date (yyyy-MM-dd); worklist is turned into a Worklist entity by Spring's
     * parameter conversion before this method runs.
     */
    @RequestMapping(value = "/getPatientIDListByWorklistAndDay", method = RequestMethod.GET)
    public ResponseEntity<?> getPatientIDListByWorklistAndDay(@RequestParam(name = "day") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) Date day,
                                                                @RequestParam(name = "worklist")         Worklist   worklist) {

        // A null Sort requests no ordering, so this method does not fix the order of the returned
        // IDs.
        List<WorklistEntry> lstEntries = worklistEntryRepository.findAllByDayAndWorklist(day, worklist, null);
        ObjectMapper om = new ObjectMapper();
        ArrayNode root = om.createArrayNode();

        for(WorklistEntry entry : lstEntries){
            // The query keeps only entries whose patient is in a Patient query's result, so
            // getPatient() is never null here; no matching entries gives [].
            root.add(entry.getPatient().getId().toString());
        }

        return ResponseEntity.ok(root);
    }
}
