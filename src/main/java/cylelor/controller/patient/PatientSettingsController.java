/*
 * Reads and writes a patient's iOS app settings through PatientSettingsService under
 * /patientSettings. GET returns the iOS app value of the patient's settings, or 404 when the
 * service yields no settings. POST stores the raw request body string and gives 404 only when the
 * patient id resolves to nothing.
 */
package cylelor.controller.patient;

import cylelor.controller.BaseController;
import cylelor.logic.service.patient.PatientSettingsService;
import cylelor.model.patient.Patient;
import cylelor.model.patient.PatientSettings;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/patientSettings", produces = "application/hal+json")
public class PatientSettingsController extends BaseController {

    @Autowired
    private PatientSettingsService patientSettingsService;

    @RequestMapping(value = "/{patientId}/iosAppSettings", method = RequestMethod.GET)
    @ResponseBody
    public ResponseEntity<?> getIOSAppSettings(@PathVariable(value = "patientId", required = false) Patient patient) {
        // The patient may be null here and is passed to the service as is; only a null settings
        // result becomes 404.
        PatientSettings patientSettings = this.patientSettingsService.getPatientSettings(patient);
        if (patientSettings == null) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }

        return ResponseEntity.ok(patientSettings.getiOSAppSettings());
    }

    @RequestMapping(value = "/{patientId}/iosAppSettings", method = RequestMethod.POST)
    @ResponseBody
    public ResponseEntity<?> updateIOSAppSettings(@PathVariable(value = "patientId", required = false) Patient patient, @RequestBody(required=false) String iOSAppSettings) {

        if (patient == null) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }

        // The body is optional, so a request without one passes null to the service.
        this.patientSettingsService.updateIOSAppSettings(patient, iOSAppSettings);
        return new ResponseEntity<>(HttpStatus.OK);
    }
}
