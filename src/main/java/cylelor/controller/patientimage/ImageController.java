/*
 * Serves HTTP endpoints under /images that build a stored Image from an existing CubeFile and
 * stream image content back to the client. createImage passes the CubeFile to ImageService to be
 * converted, then saves and flushes the result through ImageRepository, and any failure is
 * answered with 400. Both download endpoints look up the Image by UUID and hand it to ImageService
 * together with the raw type, width and height strings. The service then writes the bytes straight
 * to the servlet response.
 */
package cylelor.controller.patientimage;

import cylelor.logic.service.patientimage.ImageService;
import cylelor.model.image.CubeFile;
import cylelor.model.image.Image;
import cylelor.repository.patientimage.ImageRepository;

import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.rest.webmvc.RepositoryRestController;
import org.springframework.hateoas.MediaTypes;
import org.springframework.hateoas.server.ExposesResourceFor;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Image Controller. Overrides some Controller methods of {@link Image}.
 * 
 */
@RepositoryRestController
@RequestMapping(value = "/images", produces = MediaTypes.HAL_JSON_VALUE)
@ExposesResourceFor(Image.class)
public class ImageController
{
  /**
   * Used only by the failure path of createImage.
   */
  private Logger log = LoggerFactory.getLogger(ImageController.class);

  @Autowired
  private ImageService imageService;

  @Autowired
  private ImageRepository imageRepository;

  /**
   * create an image based on an existing CubeFile ID
   * 
   * @param cubeFile
   * @return
   */
  @RequestMapping(value = "/createFromCubeFile", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
  public @ResponseBody ResponseEntity<Image> createImage(@RequestParam("fileId") CubeFile cubeFile)
  {
    try
    {
      // The fileId request parameter arrives already bound to a CubeFile, so conversion starts
      // directly from that entity.
      Image image = imageService.createImageFromCubeFile(cubeFile);

      // saveAndFlush writes at once, so database errors are raised inside this try and become a
      // 400. The returned instance replaces the local one because it is the persisted state.
      image = imageRepository.saveAndFlush(image);

      return new ResponseEntity<Image>(image, HttpStatus.OK);
    }
    catch (Exception e)
    {
      // Any exception, from conversion or from persisting, is logged with its stack trace and
      // answered as 400 with an empty body.
      log.error(e.toString(), e);
      return new ResponseEntity<Image>(HttpStatus.BAD_REQUEST);
    }
  }

  @RequestMapping(value = "{imageIdentifier}/download", method = RequestMethod.GET)
  public void downloadFile(@PathVariable("imageIdentifier") String fileIdentifier, @RequestParam(value = "type", required = false) String type,
      @RequestParam(value = "width", required = false, defaultValue = "-1") String strWidth,
      @RequestParam(value = "height", required = false, defaultValue = "-1") String strHeight, HttpServletResponse response)
  {
    // UUID.fromString throws on a malformed identifier before the service is reached. A
    // well-formed but unknown id is passed on as null.
    Image image = imageRepository.findById(UUID.fromString(fileIdentifier)).orElse(null);
    // Width and height stay strings and default to "-1" when omitted. The method returns void, so
    // the body is whatever the service writes to the response.
    imageService.doDownloadFile(image, type, strWidth, strHeight, response);
  }

  @RequestMapping(value = "{imageIdentifier}/downloadCropped", method = RequestMethod.GET)
  public void downloadFileCropped(@PathVariable("imageIdentifier") String fileIdentifier, @RequestParam(value = "type", required = false) String type,
      @RequestParam(value = "width", required = false, defaultValue = "-1") String strWidth,
      @RequestParam(value = "height", required = false, defaultValue = "-1") String strHeight, HttpServletResponse response)
  {
    Image image = imageRepository.findById(UUID.fromString(fileIdentifier)).orElse(null);
    // Uses the same lookup as downloadFile and differs only in delegating to doDownloadCropped.
    imageService.doDownloadCropped(image, type, strWidth, strHeight, response);
  }

}
