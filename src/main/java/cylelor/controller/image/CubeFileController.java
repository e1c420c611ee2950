/*
 * Stores uploaded files as CubeFile records and serves them back by id. An upload hands the
 * multipart bytes and declared content type to CubeFileService and returns the new record's UUID
 * as plain text. A download resolves that UUID through the repository, loads the bytes via the
 * service, and builds headers whose media type and filename extension come from the stored content
 * type.
 */
package cylelor.controller.image;

import cylelor.logic.service.image.CubeFileService;
import cylelor.model.image.CubeFile;
import cylelor.repository.image.CubeFileRepository;

import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.hateoas.server.ExposesResourceFor;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
@RequestMapping(value="/cubefiles", produces = { "application/hal+json" })
@ExposesResourceFor(CubeFile.class)
public class CubeFileController {
    @Autowired
    private CubeFileRepository cubeFileRepository;
    @Autowired
    private CubeFileService cubeFileService;

//    ------------------------------------------------------------------------------------------------
//    -- Custom mappings
//    ------------------------------------------------------------------------------------------------
    @RequestMapping(value = "/upload", method = RequestMethod.POST, produces = "text/plain")
    @ResponseBody
    public String uploadFile(@RequestParam("file") MultipartFile file) throws Exception {
        // An empty upload creates nothing and returns null, which leaves the plain-text response
        // body empty.
        if (!file.isEmpty()) {
            CubeFile cubeFile = cubeFileService.createNewCubeFile(file.getBytes(), file.getContentType());
            return cubeFile.getId().toString();
        }

        return null;
    }

    @RequestMapping(value= "{fileIdentifier}/download", method = RequestMethod.GET)
    public ResponseEntity<byte[]> downloadFile(@PathVariable("fileIdentifier") String fileIdentifier, HttpServletResponse resp)
            throws Exception {


        // A malformed id makes UUID.fromString throw IllegalArgumentException, which leaves the
        // method as an exception; only a well-formed id with no record gives 404.
        CubeFile file = cubeFileRepository.findById(UUID.fromString(fileIdentifier)).orElse(null);
        if (file == null) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }

        byte[] bytes = cubeFileService.getContent(file);

        HttpHeaders headers = new HttpHeaders();
        // Matching is by substring and JPEG is tested first: "image/jpeg" gives a .jpg name,
        // "image/png" gives .png, and anything else, such as "application/pdf", is sent as
        // octet-stream with a .bin name.
        if (file.getContentType().contains("jpg") || file.getContentType().contains("jpeg")) {
            headers.setContentType(MediaType.IMAGE_JPEG);
            headers.set("Content-Disposition", "attachment; filename=" + file.getId() + ".jpg");
        } else if (file.getContentType().contains("png")) {
            headers.setContentType(MediaType.IMAGE_PNG);
            headers.set("Content-Disposition", "attachment; filename=" + file.getId() + ".png");
        }
        else {
            headers.setContentType(MediaType.APPLICATION_OCTET_STREAM);
            headers.set("Content-Disposition", "attachment; filename=" + file.getId() + ".bin");

        }

        // The length comes from the loaded array, so it always agrees with the body sent.
        headers.setContentLength(bytes.length);

        return new ResponseEntity<>(bytes, headers, HttpStatus.OK);

    }
}
