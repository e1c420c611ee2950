/*
 * Reads the DICOM port and AE title from the settings store on every call, falling back to the
 * defaults declared on the ServerSettings keys, so DicomServer.restart sees current values.
 */
package cylelor.dicom;

import cylelor.model.settings.ServerSettings;
import cylelor.repository.settings.SettingsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DicomSettingsService {

    @Autowired
    private SettingsService settingsService;

    public Integer getPort() {
        // The cast requires the declared default to be an Integer, and for the AET below, a
        // String.
        return settingsService.getSettingsValueAsInteger(ServerSettings.DICOM_SERVER_PORT,
                (Integer) ServerSettings.DICOM_SERVER_PORT.getDefaultValue());
    }

    public String getAET() {
        return settingsService.getSettingsValueAsString(ServerSettings.DICOM_SERVER_AET,
                (String) ServerSettings.DICOM_SERVER_AET.getDefaultValue());
    }
}
