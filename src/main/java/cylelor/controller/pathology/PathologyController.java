/*
 * Exposes HTTP endpoints under /pathology that hand pathology requests to PathologyService to be
 * queued or sent, return provider-specific form data as JSON, render a referral form as a PDF, and
 * stream a barcode image with fixed content. The referral form download checks that the provider's
 * implementation supports the requested form type. It then renders into a new temporary directory,
 * copies the finished file into the servlet response, and deletes the directory in a finally
 * block.
 */
package cylelor.controller.pathology;

import com.fasterxml.jackson.databind.JsonNode;

import cylelor.controller.BaseController;
import cylelor.logic.service.pathology.PathologyProviderImplementation;
import cylelor.logic.service.pathology.PathologyProviderImplementationReferralForm;
import cylelor.logic.service.pathology.PathologyProviderImplementationReferralFormPlain;
import cylelor.logic.service.pathology.PathologyService;
import cylelor.model.pathology.PathologyProvider;
import cylelor.model.pathology.PathologyRequest;
import cylelor.model.patient.Patient;
import cylelor.model.patientimage.ImageGroup;
import cylelor.utils.StreamHelper;
import cylelor.utils.barcode.BarcodeHelper;
import cylelor.utils.barcode.CodeFormat;
import cylelor.utils.barcode.CodeOutputFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/pathology")
public class PathologyController extends BaseController {

  /**
   * Path segment equal to the class-level request mapping without its leading slash.
   */
  public static final String BASEPATH = "pathology";

  @Autowired
  private PathologyService pathologyService;

  @Autowired
  private BarcodeHelper barcodeHelper;

  /**
   * Spring converts the request parameter to a PathologyRequest before this runs; any exception
   * from the service propagates to Spring's error handling instead of being mapped to a status
   * here.
   */
  @RequestMapping(value = "/queueRequest", method = RequestMethod.POST)
  public ResponseEntity<?> queueRequest(
      @RequestParam(name = "request") PathologyRequest pathologyRequest) throws Exception {
    pathologyService.queuePathologyRequest(pathologyRequest);
    return ResponseEntity.ok().build();
  }

  @RequestMapping(value = "/sendRequest", method = RequestMethod.POST)
  public ResponseEntity<?> sendRequest(
      @RequestParam(name = "request") PathologyRequest pathologyRequest) throws Exception {
    pathologyService.sendPathologyRequest(pathologyRequest);
    return ResponseEntity.ok().build();
  }

  /**
   * The service's JSON tree is returned as the response body unchanged.
   */
  @RequestMapping(value = "/requestFormBaseData", method = RequestMethod.GET)
  public JsonNode getRequestFormBaseData(@RequestParam(name = "provider") PathologyProvider provider,
                                         @RequestParam(name = "patient") Patient patient,
                                         @RequestParam(name = "imagegroup") ImageGroup imageGroup) {
    return pathologyService.getRequestFormBaseData(provider, patient, imageGroup);
  }

  @RequestMapping(value = "/downloadReferralForm", method = RequestMethod.GET)
  public ResponseEntity<Void> downloadReferralForm(@RequestParam("request") PathologyRequest request,
                                                   @RequestParam(value = "locale", required = false) String sLocale,
                                                   @RequestParam(value = "disposition", required = false) String sDisposition,
                                                   @RequestParam(value = "plain", required = false,
                                                       defaultValue = "true") boolean plain,
                                                   HttpServletResponse response) {
    // Declared outside the try so the finally block can delete it; it stays null if the method
    // returns or fails before the directory is created.
    Path tmpDir = null;
    // A request id that resolves to no entity arrives as null and is answered with 404.
    if (request == null) {
      return new ResponseEntity<>(HttpStatus.NOT_FOUND);
    }
    PathologyProvider provider = request.getPathologyProvider();

    PathologyProviderImplementation providerImpl = pathologyService.getImplementation(provider);
    // plain defaults to true, so callers must pass plain=false to get the other form. A provider
    // whose implementation lacks the matching interface, including one with no form support at
    // all, gets 404 rather than 400.
    if (plain) {
      if (!(providerImpl instanceof PathologyProviderImplementationReferralFormPlain)) {
        return new ResponseEntity<>(HttpStatus.NOT_FOUND);
      }
    } else {
      if (!(providerImpl instanceof PathologyProviderImplementationReferralForm)) {
        return new ResponseEntity<>(HttpStatus.NOT_FOUND);
      }
    }

    try {
      SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyyMMddHHmmss");
      // The directory prefix joins the request id and a 14-digit yyyyMMddHHmmss timestamp with an
      // underscore, so repeated downloads of one request get separate directories.
      tmpDir = Files.createTempDirectory(request.getId().toString() + "_" + sdfDateTime.format(new Date()));
      // The file name is the request's toString() plus ".pdf"; the same name is used for writing,
      // for reading back and in the Content-Disposition header.
      String sFileName = String.format("%1$s.pdf", request);
      // try-with-resources closes the output stream before the file is reopened for reading, so
      // the whole rendered PDF is on disk when streaming starts.
      try (FileOutputStream fos = new FileOutputStream(new File(tmpDir.toFile(), sFileName))) {
        if (plain) {
          pathologyService.renderReferralFormPlain((PathologyProviderImplementationReferralFormPlain) providerImpl, request, fos, sLocale);
        } else {
          pathologyService.renderReferralForm((PathologyProviderImplementationReferralForm) providerImpl, request, fos, sLocale);
        }
      }
      response.setContentType("application/pdf");
      // Only a case-insensitive "INLINE" gives inline display; null or any other value yields an
      // attachment download.
      if (sDisposition != null && sDisposition.equalsIgnoreCase("INLINE")) {
        response.setHeader("Content-Disposition", "inline; filename=" + sFileName);
      } else {
        response.setHeader("Content-Disposition", "attachment; filename=" + sFileName);
      }
      try (FileInputStream fis = new FileInputStream(new File(tmpDir.toFile(), sFileName))) {
        // StreamHelper copies the file into the response body and returns the byte count, which is
        // then set as the content length.
        var length = StreamHelper.transfer(fis, response.getOutputStream());
        response.setContentLengthLong(length);
        response.flushBuffer();
      } catch (IOException ioe) {
        // A read or write failure while streaming only sets status 500 on the raw response.
        response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
      }
    } catch (Exception e) {
      // Failures in directory creation, file creation or rendering land here and produce a 500
      // entity.
      e.printStackTrace();
      return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
    } finally {
      // finally runs after every path through the try, including the 500 return, so the temporary
      // directory is removed each time; a failed delete is only printed.
      if (tmpDir != null) {
        try {
          FileUtils.deleteDirectory(tmpDir.toFile());
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    // The PDF has already been written straight to the servlet response, so this entity carries no
    // body.
    return new ResponseEntity<>(HttpStatus.OK);
  }

  /**
   * Width and height arrive as strings with a default of 200. A value that does not parse as an
   * int gets 400 before any header is set.
   */
  @RequestMapping(value = "/getFormBarcode", method = RequestMethod.GET, produces = MediaType.IMAGE_PNG_VALUE)
  public void getFormBarcode(@RequestParam(value = "width", required = false, defaultValue = "200") String strWidth,
                             @RequestParam(value = "height", required = false, defaultValue = "200") String strHeight,
                             HttpServletResponse response) {
    int width = 0;
    int height = 0;

    try {
      width = Integer.parseInt(strWidth);
      height = Integer.parseInt(strHeight);
    } catch (NumberFormatException nfe) {
      response.setStatus(HttpStatus.BAD_REQUEST.value());
      return;
    }

    try {
      // The barcode content is the fixed text "EORDER", encoded as CODE_128 into PNG. The final
      // null argument is passed to the helper as is.
      String sContent = "EORDER";
      response.setHeader("Content-Type", MediaType.IMAGE_PNG.toString());
      response.setHeader("Content-Disposition", "inline;");
      barcodeHelper.generateBarcode(response.getOutputStream(), sContent, width, height, CodeFormat.CODE_128,
          CodeOutputFormat.PNG, null);
      response.flushBuffer();
    } catch (Exception e) {
      e.printStackTrace();
      // This status is set after the barcode may already have been partly written to the output
      // stream.
      response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
    }
  }
}
