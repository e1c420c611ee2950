/*
 * Serves the list of cube catalogs available for import and starts the import of one catalog by
 * id, passing both jobs to the diagnoses service. The listing answers 404 when the service returns
 * null and 200 with the catalogs otherwise. The import answers 200 with an empty body once the
 * service call returns, and any exception it throws propagates.
 */
package cylelor.controller.diagnoses;

import cylelor.logic.service.diagnoses.DiagnosesService;
import cylelor.logiclayer.service.diagnoses.catalogs.generated.CubeCatalogs;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cubecatalogs")
public class DiagnosesCatalogController {

    public static final String BASEPATH = "cubecatalogs";

    private DiagnosesService diagnosesService;

    @Autowired
    public DiagnosesCatalogController(DiagnosesService diagnosesService) {
        this.diagnosesService = diagnosesService;
    }

    @RequestMapping(value = {"", "/"}, method = RequestMethod.GET)
    public ResponseEntity<?> getAvailableCatalogs() throws Exception
    {
        CubeCatalogs catalogs = diagnosesService.getAvailableCatalogs();

        return (catalogs != null ? ResponseEntity.ok(catalogs) : new ResponseEntity<>(HttpStatus.NOT_FOUND));
    }

    /**
     * PUT and POST lead to the same import, and the id must convert to a UUID before the method is
     * called.
     */
    @RequestMapping(value = "/import", method = {RequestMethod.PUT, RequestMethod.POST})
    public ResponseEntity<?> importCatalog(@RequestParam("id") UUID id) throws Exception
    {
        diagnosesService.importCatalog(id);
        return ResponseEntity.ok().build();
    }
}
