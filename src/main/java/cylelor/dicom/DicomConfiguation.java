/*
 * Spring binds the dicom.files and dicom.server properties into this bean; DicomServer resolves
 * files as its storage directory and uses server as the hostname it binds to.
 */
package cylelor.dicom;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "dicom")
public class DicomConfiguation {

    private Resource files;

    private String server;

    public Resource getFiles() {
        return files;
    }

    public String getServer() {
        return server;
    }

    public void setFiles(Resource files) {
        this.files = files;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
