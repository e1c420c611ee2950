/*
 * Manages the single logo image attached to each operating site. The path variable is resolved to
 * the OperatingSite entity and is null when no site matches, which every endpoint turns into 404.
 * Download delegates to ImageController, always asking for png with the given width and height.
 * Update either creates a new CubeFile and Image or overwrites the logo's existing file, saves the
 * image, and then links it to the site. Remove clears the link before deleting the image.
 */
package cylelor.controller.operatingsite;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import cylelor.controller.patientimage.ImageController;
import cylelor.logic.service.image.CubeFileService;
import cylelor.logic.service.patientimage.ImageService;
import cylelor.model.image.CubeFile;
import cylelor.model.image.Image;
import cylelor.model.settings.OperatingSite;
import cylelor.repository.operatingsite.OperatingSiteRepository;
import cylelor.repository.patientimage.ImageRepository;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.rest.webmvc.RepositoryRestController;
import org.springframework.hateoas.server.ExposesResourceFor;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@RepositoryRestController
@RequestMapping(value = "/operatingSites", produces = { "application/hal+json" } )
@ExposesResourceFor(OperatingSite.class)
public class OperatingSiteController {
    @Autowired
    private OperatingSiteRepository operatingSiteRepository;
    @Autowired
    private ImageController imageController;
    @Autowired
    private ImageRepository imageRepository;
    @Autowired
    private CubeFileService cubeFileService;
    @Autowired
    private ImageService imageService;

//    ------------------------------------------------------------------------------------------------
//    -- Custom Controller Mappings
//    ------------------------------------------------------------------------------------------------
    @RequestMapping(value = "/{operatingSite}/downloadLogo", method = RequestMethod.GET)
    public void downloadLogo(@PathVariable(value = "operatingSite", required = false) OperatingSite operatingSite,
                                     @RequestParam(value = "width", required = false, defaultValue = "-1") String strWidth,
                                     @RequestParam(value = "height", required = false, defaultValue = "-1") String strHeight,
                                     HttpServletResponse response) {
        if (operatingSite != null) {
            Image logo = operatingSite.getLogo();
            if (logo != null) {
                imageController.downloadFileCropped(logo.getId().toString(), "png", strWidth, strHeight, response);
                // Returning here keeps the 404 below from overwriting the response the delegate
                // already wrote.
                return;
            }
        }

        // Reached both when the site does not exist and when it has no logo.
        response.setStatus(HttpStatus.NOT_FOUND.value());
    }

    @RequestMapping(value = "/{operatingSite}/updateLogo", method = RequestMethod.POST,
            produces = "application/json")
    public ResponseEntity<JsonNode> updateLogo(@PathVariable(value = "operatingSite", required = false) OperatingSite operatingSite,
                                               @RequestParam(value = "file", required = true) MultipartFile file) throws Exception {

        if (operatingSite == null) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }

        Image logo = operatingSite.getLogo();
        CubeFile cubeFile = null;
        // Whether a logo already exists decides between creating new records and overwriting the
        // current ones.
        boolean bCreate = logo == null;
        if (bCreate) {
            // Create new image
            cubeFile = cubeFileService.createNewCubeFile(file.getBytes(), file.getContentType());
            logo = imageService.createImageFromCubeFile(cubeFile);
        } else {
            // Update existing logo
            cubeFile = cubeFileService.updateCubeFile(logo.getFile(), file.getBytes(), file.getContentType());
            imageService.updateImageFromCubeFile(cubeFile, logo);
        }

        // The image is saved and flushed before the site is saved with a reference to it, so on
        // create the new logo is stored first.
        imageRepository.saveAndFlush(logo);

        operatingSite.setLogo(logo);
        operatingSiteRepository.saveAndFlush(operatingSite);

        // The body is always the fixed JSON {"STATUS":"OK"}; failures surface as thrown exceptions
        // instead.
        return new ResponseEntity<>(new ObjectMapper().readTree("{\"STATUS\":\"OK\"}"), HttpStatus.OK);
    }

    @RequestMapping(value = "/{operatingSite}/removeLogo", method = RequestMethod.POST,
            produces = "application/json")
    @ResponseBody
    public ResponseEntity<?> removeLogo(@PathVariable(value = "operatingSite", required = false) OperatingSite operatingSite) {

        if (operatingSite == null) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }

        Image logo = operatingSite.getLogo();
        if (logo != null) {
            // The site's reference is cleared and flushed first, so the site no longer points at
            // the image when it is deleted.
            operatingSite.setLogo(null);
            operatingSiteRepository.saveAndFlush(operatingSite);

            imageRepository.delete(logo);
        }

        // A site without a logo also gets 200, so removing twice is harmless.
        return new ResponseEntity<>(HttpStatus.OK);
    }
}
