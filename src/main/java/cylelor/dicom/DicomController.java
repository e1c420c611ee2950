/*
 * REST endpoints under /dicom that start and stop the embedded DICOM receiver through
 * DicomImporter. A start request on a server that already exists restarts its connections instead,
 * and checked failures from that become a 500 response. Stopping always answers 200, even if no
 * server was ever started.
 */
package cylelor.dicom;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/dicom")
public class DicomController {

    public static final String BASEPATH = "dicom";

    @Autowired
    private DicomImporter dicomImporter;

    @RequestMapping(path = "/startServer", method = RequestMethod.POST)
    public ResponseEntity<Void> startDicomServer() {
        try {
            dicomImporter.startDicomServer();
            return new ResponseEntity<>(HttpStatus.OK);
        } catch (IOException | GeneralSecurityException e) {
            // Only the restart path can throw here; launch logs its own bind failures, so a first
            // start that cannot bind still answers 200.
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @RequestMapping(path = "/stopServer", method = RequestMethod.POST)
    public ResponseEntity<Void> stopDicomServer() {
        dicomImporter.stopDicomServer();
        return new ResponseEntity<>(HttpStatus.OK);
    }
}
