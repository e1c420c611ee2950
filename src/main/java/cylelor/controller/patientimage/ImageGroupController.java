/*
 * Provides HTTP operations on ImageGroups under /imagegroups: a zipped download of a group, adding
 * patient images from an upload or from an external source, a GDT export limited per session, and
 * listings scoped to a patient. All collaborators come in through the constructor. Each download
 * fetches an ImageGroupTempExporter from the ApplicationContext, exports into its temp directory,
 * zips that directory, streams the zip and then cleans both up. Both add-image routes first turn
 * the file bytes into a CubeFile. They then share processAddImage, which delegates to
 * ImageGroupService and answers with a small JSON body and a Location header.
 */
package cylelor.controller.patientimage;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import cylelor.controller.BaseController;
import cylelor.logic.service.export.GDTExport;
import cylelor.logic.service.image.CubeFileService;
import cylelor.logic.service.importer.externalsources.ExternalSourcesService;
import cylelor.logic.service.patientimage.ImageGroupService;
import cylelor.model.image.CubeFile;
import cylelor.model.patient.Patient;
import cylelor.model.patientimage.ImageGroup;
import cylelor.model.patientimage.ImageGroupTempExporter;
import cylelor.model.patientimage.PatientImage;
import cylelor.model.patientimage.PatientImageSeverity;
import cylelor.utils.StreamHelper;
import cylelor.utils.TextHelper;
import cylelor.utils.zip.ZIPHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.rest.webmvc.PersistentEntityResourceAssembler;
import org.springframework.data.rest.webmvc.RepositoryRestController;
import org.springframework.data.web.PagedResourcesAssembler;
import org.springframework.hateoas.CollectionModel;
import org.springframework.hateoas.EntityModel;
import org.springframework.hateoas.MediaTypes;
import org.springframework.hateoas.server.EntityLinks;
import org.springframework.hateoas.server.ExposesResourceFor;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * Represents the Operations allowed, via a Http-Request, on the {@link ImageGroup}-Model.
 * 
 */
@RepositoryRestController
@RequestMapping(value = "/imagegroups", produces = MediaTypes.HAL_JSON_VALUE)
@ExposesResourceFor(ImageGroup.class)
public class ImageGroupController extends BaseController
{

  /**
   * Gap in milliseconds passed to checkAccessLimitBySessionID for GDT exports. The log message
   * shows it as 5000 / 1000 = 5 seconds using integer division.
   */
  private static final Long exportGDTLimitInMillis = 5000L;

  private final Logger logger = LoggerFactory.getLogger(getClass());

  /**
   * The {@link ImageGroup} Service
   */
  private ImageGroupService imageGroupService;

  /**
   * The {@link ZIPHelper}
   */
  private ZIPHelper zipHelper;

  /**
   * The {@link CubeFile} Service
   */
  private CubeFileService cubeFileService;

  /**
   * Used only to obtain an ImageGroupTempExporter in each download call.
   */
  private ApplicationContext applicationContext;

  /**
   * The {@link EntityLinks}-helper utilized to generate Links for retrieved Resources.
   */
  private EntityLinks entityLinks;

  /**
   * Performs the GDT export of a list of image groups with an optional locale string.
   */
  private GDTExport gdtExport;

  /**
   * Provides the file stream and MIME type for addPatientImageExternalSource. It also deletes the
   * source file, but only after the image was added with 200.
   */
  private ExternalSourcesService externalSourcesService;

  /**
   * Turns the PageImpl built in findByPatientId into a paged HAL model.
   */
  private PagedResourcesAssembler pagedResourceAssembler;

  /**
   * Formats the timestamp in the zip file name as fourteen digits, from year down to seconds, so
   * names sort by creation time.
   */
  private final SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyyMMddHHmmss");

  /**
   * Downloads in one request all content belonging to the image group
   * 
   * @param imageGroup
   * @return ResponseEntity<Void>
   */
  @RequestMapping(value = "/{imageGroup}/download", method = RequestMethod.GET)
  public ResponseEntity<Void> download(@PathVariable(value = "imageGroup", required = false) ImageGroup imageGroup,
      @RequestParam(value = "locale", required = false) String sLocale, HttpServletResponse response)
  {
    // A missing or unresolved group arrives as null and is answered with 404 before any export or
    // response header is touched.
    if (imageGroup == null)
    {
      return new ResponseEntity<Void>(HttpStatus.NOT_FOUND);
    }

    // A new exporter is fetched for every request, and its temp directory is removed in the
    // finally block.
    ImageGroupTempExporter imageGroupTempExporter = applicationContext.getBean(ImageGroupTempExporter.class);
    Path zip = null;
    try
    {
      // The flag is set before exportImageGroupToTemp, because the export runs with whatever
      // setting is in place at that moment.
      imageGroupTempExporter.setWithBodyMap(true);
      // The locale falls back to "en" when the parameter is null or empty. For example, no locale
      // gives new Locale("en"), while "de" gives new Locale("de").
      imageGroupTempExporter.exportImageGroupToTemp(imageGroup, new Locale(TextHelper.isNotNullOrEmpty(sLocale) ? sLocale : "en"));

      // create the real ZIP file
      zip = Files.createTempFile(null, null);
      // Only the top-level entries of the exporter's temp directory are handed to the zip helper.
      zipHelper.createZip(zip.toFile(), imageGroupTempExporter.getTempDir().toFile().listFiles());

      Patient patient = imageGroup.getPatient();
      // The name is the patient's toString, two underscores, the timestamp, then ".zip".
      String sZipFileName = String.format("%1$s__%2$s.zip", patient, sdfDateTime.format(new Date()));

      // The content type and disposition headers are set before any byte is written, because a
      // servlet response cannot change headers once it is committed.
      response.setContentType("application/zip");
      response.setHeader("Content-Disposition", "attachment; filename=" + sZipFileName);

      try (FileInputStream fis = new FileInputStream(zip.toFile()))
      {
        // The byte count returned by the copy is used as the content length, and flushBuffer
        // pushes out what is still buffered.
        long length = StreamHelper.transfer(fis, response.getOutputStream());
        response.setContentLengthLong(length);
        response.flushBuffer();
      }
      catch (IOException ioe)
      {
        // A streaming IO error only sets the servlet status to 500. Execution then continues into
        // the finally block.
        response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Failures before streaming, such as export, temp file creation or zipping, are printed and
      // answered with 500.
      return new ResponseEntity<Void>(HttpStatus.INTERNAL_SERVER_ERROR);
    }
    finally
    {
      // Cleanup runs on every path: the exporter's temp files and the zip are removed. Errors
      // during cleanup are printed and never change the response.
      try
      {
        if (imageGroupTempExporter != null)
        {
          imageGroupTempExporter.cleanUp();
        }
        if (zip != null)
        {
          // A zip that cannot be deleted is only reported on stderr.
          if (!zip.toFile().delete())
          {
            System.err.println("can't delete " + zip.toString());
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // Reached after streaming, when the zip body has already been written directly to the servlet
    // response.
    return new ResponseEntity<Void>(HttpStatus.OK);
  }

  @RequestMapping(value = "/{imageGroup}/addPatientImage", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
  public ResponseEntity<JsonNode> addPatientImage(@PathVariable("imageGroup") ImageGroup imageGroup,
      @RequestParam(value = "file", required = true) MultipartFile file, @RequestParam(value = "imageDescription", required = false, defaultValue = "") String imageDescription,
      @RequestParam(value = "severity", required = false) PatientImageSeverity severity, @RequestParam(value = "createdDate", required = false) String sCreatedDate,
      @RequestParam(value = "isImport", required = false) Boolean isImport) throws Exception
  {
    CubeFile cubeFile = null;
    try
    {
      // The upload's bytes and declared content type become a new CubeFile. If that fails, the
      // answer is 400 and the group is not touched.
      cubeFile = cubeFileService.createNewCubeFile(file.getBytes(), file.getContentType());
    }
    catch (Exception e)
    {
      logger.error(e.toString(), e);
      return new ResponseEntity<JsonNode>(HttpStatus.BAD_REQUEST);
    }

    // isImport is passed through as given and may be null when omitted.
    return processAddImage(imageGroup, cubeFile, imageDescription, severity, sCreatedDate, isImport);
  }

  @RequestMapping(value = "/{imageGroup}/addPatientImageExternalSource", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
  public ResponseEntity<JsonNode> addPatientImageExternalSource(@PathVariable("imageGroup") ImageGroup imageGroup,
      @RequestParam(value = "path", required = true) String path, @RequestParam(value = "filename", required = true) String filename,
      @RequestParam(value = "imageDescription", required = false, defaultValue = "") String imageDescription,
      @RequestParam(value = "severity", required = false) PatientImageSeverity severity, @RequestParam(value = "createdDate", required = false) String sCreatedDate)
      throws Exception
  {
    // Joins path and filename with exactly one slash: "in" + "a.png" and "in/" + "a.png" both give
    // "in/a.png".
    String fullpath = path + (path.endsWith("/") ? "" : "/") + filename;

    CubeFile cubeFile = null;
    try
    {
      // The whole external file is read into memory, and its MIME type comes from the external
      // source rather than from the request.
      cubeFile = cubeFileService.createNewCubeFile(StreamHelper.transferToByteArray(externalSourcesService.getFileInputStream(fullpath)),
          externalSourcesService.getMimeType(fullpath));
    }
    catch (Exception e)
    {
      logger.error(e.toString(), e);
      return new ResponseEntity<JsonNode>(HttpStatus.BAD_REQUEST);
    }

    // Images from an external source are never flagged as imports.
    ResponseEntity<JsonNode> response = processAddImage(imageGroup, cubeFile, imageDescription, severity, sCreatedDate, false);
    // The source file is deleted only after a successful add, so a failed add leaves it in place.
    if (response.getStatusCode() == HttpStatus.OK)
    {
      externalSourcesService.deleteFile(fullpath);
    }
    return response;
  }

  private ResponseEntity<JsonNode> processAddImage(ImageGroup imageGroup, CubeFile cubeFile, String imageDescription, PatientImageSeverity severity,
      String sCreatedDate, Boolean isImport) throws Exception
  {
    // A null result from the service means the image was rejected, which is answered with 400.
    PatientImage patientImage = imageGroupService.processAddImage(imageGroup, cubeFile, imageDescription, severity, sCreatedDate, isImport);

    if (patientImage == null)
    {
      return new ResponseEntity<JsonNode>(HttpStatus.BAD_REQUEST);
    }

    HttpHeaders headers = new HttpHeaders();
    // The Location header points at the new PatientImage's item resource, built from its id.
    headers.add("Location", entityLinks.linkToItemResource(patientImage, pi -> pi.getId()).getHref());
    // The body is JSON text parsed into a JsonNode, of the form {"STATUS":"OK", "id":"<image
    // id>"}.
    return new ResponseEntity<JsonNode>(new ObjectMapper().readTree(String.format("{\"STATUS\":\"OK\", \"id\":\"%s\"}", patientImage.getId())), headers,
        HttpStatus.OK);
  }

  @RequestMapping(value = "/{imageGroup}/updategroupdateandsev", method = RequestMethod.POST)
  public ResponseEntity<?> updateGroupingCriteria(@PathVariable("imageGroup") ImageGroup imageGroup) 
  {
    // All work is delegated to the service. The answer is 200 unless the service throws.
    imageGroupService.updateGroupingCriteria(imageGroup);
    return new ResponseEntity<>(HttpStatus.OK);
  }

  @RequestMapping(value = "/{imageGroup}/exportGDT", method = RequestMethod.GET)
  public ResponseEntity<?> exportGDT(@PathVariable(value = "imageGroup", required = false) ImageGroup imageGroup,
      @RequestParam(value = "locale", required = false) String sLocale)
  {
    if (imageGroup == null)
    {
      return ResponseEntity.notFound().build();
    }

    try
    {
      // The session-keyed check on "imageGroupExportGDT" decides whether this export may run now.
      // A refused request is only logged and still receives 200.
      if (checkAccessLimitBySessionID("imageGroupExportGDT", exportGDTLimitInMillis, 1))
      {
        // The group is wrapped in a one-element list because the exporter takes a collection. The
        // locale string is passed on raw and may be null.
        gdtExport.exportImageGroups(Collections.singletonList(imageGroup), sLocale);
        logger.info("GDTExport of ImageGroup with ID '" + imageGroup.getId().toString() + "' done");
      }
      else
      {
        logger.info("ImageGroup exportGDT ignored because request was inside " + exportGDTLimitInMillis / 1000 + "s limit");
      }
    }
    catch (Exception e)
    {
      // Any export failure is logged and answered with 500 and no body.
      logger.error("exportGDT", e);
      return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).build();
    }

    return ResponseEntity.ok().build();
  }

  /**
   * this method lists all top-level image groups belonging to the given patient.
   * 
   * @param patient
   * @param assembler
   * @return {@link ResponseEntity}
   */
  @RequestMapping("/findByPatientAndParentImageGroupIsNull")
  public ResponseEntity<CollectionModel<?>> findByPatientAndParentImageGroupIsNull(@RequestParam("patient") Patient patient,
      PersistentEntityResourceAssembler assembler)
  {
    // Each top-level group becomes an EntityModel through the assembler. The result is unpaged,
    // and an empty list gives an empty collection.
    List<EntityModel<Object>> resources = new ArrayList<>();
    final List<ImageGroup> resultList = imageGroupService.findByPatientAndParentImageGroupIsNull(patient);
    resultList.forEach(imageGroup -> resources.add(assembler.toModel(imageGroup)));

    return ResponseEntity.ok(CollectionModel.of(resources));
  }

  /**
   * Finds {@link ImageGroup}s for the given {@link Patient}.
   * 
   * @param patient
   *          The patient
   * @param pageNumber
   *          The current page
   * @param sort
   *          The sort property
   * @param selectionMode
   *          The selection Mode option
   * @param assembler
   *          The {@link PersistentEntityResourceAssembler}
   * @return The result as a PagedModel
   */
  @RequestMapping("/findByPatient")
  public ResponseEntity<?> findByPatientId(@RequestParam(value = "patient") Patient patient,
      @RequestParam(value = "page", defaultValue = "0", required = false) int pageNumber,
      @RequestParam(value = "sort", defaultValue = "date", required = false) String sort,
      @RequestParam(value = "load", defaultValue = "all", required = false) String selectionMode, PersistentEntityResourceAssembler assembler)
  {
    // get list of ImageGroups ready for post sort and paging
    List<ImageGroup> igList = imageGroupService.patientsImageGroupsProcessedForPaging(patient, selectionMode, sort, pageNumber);
    // get IG population
    long numberOfIgs = imageGroupService.getNumberOfImageGroupsByPatient(patient);
    // create PageRequest object for sorting and paging
    Pageable pageableOut = PageRequest.of(pageNumber, 10, Sort.by(sort).descending());
    // create page object
    Page<ImageGroup> igPage = new PageImpl<>(igList, pageableOut, numberOfIgs);
    // The service already returns the sorted slice for the requested page. PageImpl wraps that
    // slice with a fixed size of 10, descending order on the sort property, and the patient's
    // total group count, from which the page metadata and links are computed. For example, 23
    // groups give 3 pages, and page 2 holds 3 groups.
    return new ResponseEntity<>(pagedResourceAssembler.toModel(igPage, assembler), HttpStatus.OK);
  }

  /**
   * Constructor injection; all eight collaborators are stored as given and used by the request
   * methods above.
   */
  public ImageGroupController(final ImageGroupService imageGroupService, final ZIPHelper zipHelper, final CubeFileService cubeFileService,
      final ApplicationContext applicationContext, final EntityLinks entityLinks, final GDTExport gdtExport,
      final ExternalSourcesService externalSourcesService, final PagedResourcesAssembler pagedResourceAssembler)
  {
    this.imageGroupService = imageGroupService;
    this.zipHelper = zipHelper;
    this.cubeFileService = cubeFileService;
    this.applicationContext = applicationContext;
    this.entityLinks = entityLinks;
    this.gdtExport = gdtExport;
    this.externalSourcesService = externalSourcesService;
    this.pagedResourceAssembler = pagedResourceAssembler;
  }
}
