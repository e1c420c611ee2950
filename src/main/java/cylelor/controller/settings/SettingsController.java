/*
 * Serves the server's settings over HTTP under /settings and returns JSON. Each handler passes its
 * work to the injected SettingsService: reading the public settings view and the default settings,
 * writing one name/value pair, updating the defaults in bulk, and checking the
 * ServerSettings.DEVELOPER_MODE flag. The controller keeps no state of its own between requests.
 */
package cylelor.controller.settings;

import com.fasterxml.jackson.databind.ObjectMapper;

import cylelor.model.settings.DefaultSettingsEntity;
import cylelor.model.settings.ServerSettings;
import cylelor.model.settings.SettingsUpdateEntity;
import cylelor.repository.settings.SettingsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/settings", produces = MediaType.APPLICATION_JSON_VALUE)
public class SettingsController {

    @Autowired
    private SettingsService settingsService;

    @RequestMapping(value = {"", "/"}, method = RequestMethod.GET)
    public ResponseEntity<?> getAll() {
        // Wraps whatever the service returns in a 200 response, and Jackson serializes it
        // unchanged.
        return ResponseEntity.ok(settingsService.getPublicSettingsView());
    }

    @RequestMapping(value = {"", "/"}, method = RequestMethod.PUT)
    public void updateSetting(@RequestBody SettingsUpdateEntity entity) {
        settingsService.setSettingsValue(entity.getName(), entity.getValue());
    }

    @RequestMapping(value = "/isDevMode", method = RequestMethod.GET)
    public ResponseEntity<?> isDevMode() throws Exception
    {
        boolean bDevMode = settingsService.getSettingsValueAsBoolean(ServerSettings.DEVELOPER_MODE, false);
        // The boolean becomes the literal true or false in the string, so the result is valid JSON
        // such as {"devmode":false}. Parsing it into a tree makes it serialize as an object rather
        // than as a quoted string.
        return new ResponseEntity<>(new ObjectMapper().readTree("{\"devmode\":"+bDevMode+"}"), HttpStatus.OK);
    }

    @RequestMapping(value = "/getDefaultSettings", method = RequestMethod.GET)
    public ResponseEntity<?> getDefaultSettings() throws Exception
    {
        return new ResponseEntity<>(settingsService.getDefaultSettings(), HttpStatus.OK);
    }

    @RequestMapping(value = "/updateDefaultSettings", method = RequestMethod.POST)
    public ResponseEntity<?> updateDefaultSettings(
        @RequestBody DefaultSettingsEntity entity
    ) throws Exception
    {
        // Answers 200 with no body once the service returns; any exception from the service
        // propagates out of the handler.
        settingsService.updateDefaultSettings(entity);

        return ResponseEntity.ok().build();
    }

}
