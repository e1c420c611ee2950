/*
 * Exposes REST actions on patient images next to the repository-generated resource. Each handler
 * turns the URL identifier into an entity, calls one injected collaborator, and answers either
 * with a status code or by writing image data into the servlet response. Attribute, diagnosis,
 * tag, position, export and grouping work is handed to dedicated services. Severity changes and
 * lookups by raw identifier use the repositories directly. All collaborators arrive through the
 * constructor and are the only state held, so handlers share nothing per request and can be called
 * in any order.
 */
package cylelor.controller.patientimage;

import com.fasterxml.jackson.databind.ObjectMapper;

import cylelor.logic.service.export.GDTExport;
import cylelor.logic.service.patientimage.ImageGroupService;
import cylelor.logic.service.patientimage.ImageService;
import cylelor.logic.service.patientimage.PatientImageAttributeService;
import cylelor.logic.service.patientimage.PatientImageDiagnosesService;
import cylelor.logic.service.patientimage.PatientImageImagePositionService;
import cylelor.logic.service.patientimage.PatientImageService;
import cylelor.logic.service.patientimage.PatientImageTagService;
import cylelor.model.diagnoses.Diagnosis;
import cylelor.model.diagnoses.DiagnosisGroup;
import cylelor.model.patientimage.ImageGroup;
import cylelor.model.patientimage.ImagePosition;
import cylelor.model.patientimage.PatientImage;
import cylelor.model.patientimage.PatientImageSeverity;
import cylelor.model.tags.Tag;
import cylelor.repository.patientimage.ImageGroupRepository;
import cylelor.repository.patientimage.PatientImageRepository;
import cylelor.repository.patientimage.PatientImageSeverityRepository;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.data.rest.webmvc.RepositoryRestController;
import org.springframework.hateoas.server.ExposesResourceFor;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Serves image endpoints under /patientImages beside the repository's own resource, so the
 * paths are given in full: a type-level mapping would also register them in Spring MVC's handler
 * mapping, which answers the repository's GET, PUT and DELETE on /patientImages/{id} with 405.
 * Path variables typed as entities are converted from the identifier in the URL.
 */
@RepositoryRestController
@ExposesResourceFor(PatientImage.class)
public class PatientImageController {
    /**
     * Used only by exportGDT, to record the exception before answering 500.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Used for the bulk lookup in downloadImages, for the identifier lookups in both single-image
     * downloads, and for saving the severity change in setToRemoved.
     */
    private PatientImageRepository patientImageRepository;

    /**
     * Handles group reassignment, deletion and applying PATCH bodies.
     */
    private PatientImageService patientImageService;

    /**
     * Writes image bytes, single or zipped, straight into the HttpServletResponse passed in, so
     * those handlers return void.
     */
    private ImageService imageService;

    /**
     * Adds, creates or removes diagnoses on an image for the three diagnosis endpoints.
     */
    private PatientImageDiagnosesService patientImageDiagnosesService;

    /**
     * Serves the tag endpoints; it is called with either a Tag entity or a plain tag name.
     */
    private PatientImageTagService patientImageTagService;

    /**
     * Adds or removes the named custom attributes behind addAttribute and deleteAttribute.
     */
    private PatientImageAttributeService patientImageAttributeService;

    /**
     * Runs the GDT export of one image; any exception it throws becomes a 500 in exportGDT.
     */
    private GDTExport gdtExport;

    private ImageGroupRepository imageGroupRepository;

    /**
     * Scanned in full by setToRemoved to find the severity whose name reads REMOVED.
     */
    private PatientImageSeverityRepository patientImageSeverityRepository;

    /**
     * Stores, reads and deletes image positions keyed by the integer view number.
     */
    private PatientImageImagePositionService imagePositionService;

    private ObjectMapper objectMapper;

    /**
     * Recomputes grouping criteria for the image's group and its parent after a PATCH.
     */
    private ImageGroupService patientImageGroupService;

    /**
     * Download a list of images as ZIP file
     *
     * @param fileIdentifiers the list of identifiers of the images to download
     * @param response        the response which is modified to contain all images as one ZIP file
     */
    @RequestMapping(value = "/patientImages/downloadImages", method = RequestMethod.POST)
    public void downloadImages(@RequestParam("images") UUID[] fileIdentifiers,
                               HttpServletResponse response) {
        // An empty array answers 400 without touching the repository. Only a non-empty list of
        // identifiers reaches the lookup.
        if (fileIdentifiers != null && fileIdentifiers.length != 0) {
            // findAllById leaves out identifiers with no stored image, so the archive can hold
            // fewer images than were requested. For example, three UUIDs of which one is unknown
            // give two images.
            List<PatientImage> lstImages =
                    patientImageRepository.findAllById(Arrays.asList(fileIdentifiers));
            // The fixed label "search" and the found images go to the service, which fills the
            // response body and headers itself.
            imageService.downloadImagesAsZIP(response, "search",
                    lstImages.toArray(new PatientImage[0]));
        } else
            response.setStatus(HttpStatus.BAD_REQUEST.value());
    }

    /**
     * Add custom attribute to a patientImage (custom json field)
     *
     * @param image             the image belonging to the identifier
     * @param attributeName     the key of the attribute
     * @param attributeValue    the value of the attribute
     * @param attributeEditable defines if the attribute is editable
     */
    @RequestMapping(value = "/patientImages/{imageIdentifier}/addAttribute", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseEntity<?> addAttribute(@PathVariable(value = "imageIdentifier", required = false) PatientImage image,
                                          @RequestParam("attributeName") String attributeName,
                                          @RequestParam(name = "attributeValue", required = false) String attributeValue,
                                          @RequestParam(name = "attributeEditbale", required = false,
                                                  defaultValue = "true") boolean attributeEditable) {
        // The path variable is optional, so an identifier that resolves to no image arrives here
        // as null and maps to 404 instead of failing in binding.
        if (image == null)
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        // Clients must send the flag under the bound parameter name attributeEditbale. When it is
        // absent the attribute is stored as editable (true). A missing attributeValue is passed on
        // as null.
        patientImageAttributeService.addAttributeToPatientImage(image, attributeName, attributeValue, attributeEditable);
        // The same image instance handed to the service is returned as the body with 200.
        return new ResponseEntity<>(image, HttpStatus.OK);
    }

    /**
     * Remove custom attribute of a patientImage
     *
     * @param image         the image belonging to the identifier
     * @param attributeName the key of the attribute
     */
    @RequestMapping(value = "/patientImages/{imageIdentifier}/deleteAttribute", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseEntity<?> deleteAttribute(@PathVariable(value = "imageIdentifier", required = false) PatientImage image,
                                             @RequestParam("attributeName") String attributeName) {
        if (image == null)
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        // Removal is by attribute key. The image instance passed to the service is echoed back
        // with 200, the same as for addAttribute.
        patientImageAttributeService.removeAttributeFromPatientImage(image, attributeName);
        return new ResponseEntity<>(image, HttpStatus.OK);
    }

    /**
     * Saves the position of the image for the given view; answers CONFLICT on a data integrity violation.
     */
    @RequestMapping(value = "/patientImages/{imageIdentifier}/saveImagePosition", method = RequestMethod.PUT)
    public ResponseEntity<?> saveImagePosition(@PathVariable("imageIdentifier") PatientImage image,
                                               @RequestBody ImagePosition imagePosition, @RequestParam(name = "view") int view) {
        // The ImagePosition comes from the JSON body and is tied to the image and the view number.
        try {
            imagePositionService.saveImagePosition(imagePosition, image, view);
        } catch (DataIntegrityViolationException e) {
            // Only a data integrity violation is turned into 409 CONFLICT. Any other exception
            // from the service propagates unchanged.
            return new ResponseEntity<>(HttpStatus.CONFLICT);
        }
        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * Returns the stored position of the image for the given view.
     */
    @RequestMapping(value = "/patientImages/{imageIdentifier}/getImagePosition", method = RequestMethod.GET)
    public ResponseEntity<?> getImagePosition(@PathVariable("imageIdentifier") PatientImage image,
                                              @RequestParam(name = "view") int view) {
        // If the service finds no position for this view, ip is null and the response is 200 with
        // an empty body, not 404.
        ImagePosition ip = imagePositionService.getImagePositionByView(image, view);
        return new ResponseEntity<>(ip, HttpStatus.OK);
    }

    /**
     * Deletes the stored position of the image for the given view.
     */
    @RequestMapping(value = "/patientImages/{imageIdentifier}/deleteImagePosition", method = RequestMethod.DELETE)
    public ResponseEntity<?> deleteImagePosition(@PathVariable("imageIdentifier") PatientImage image, @RequestParam(name
            = "view") int view) {
        // Answers 200 whether or not a position existed for the view, as long as the service does
        // not throw.
        imagePositionService.deleteImagePositionByView(image, view);
        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * Sets the severity of an image to "removed"
     *
     * @param patientImage the image belonging to the identifier
     */
    @RequestMapping(value = "/patientImages/{imageIdentifier}/setSeverityToRemoved", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseEntity<?> setToRemoved(@PathVariable(value = "imageIdentifier", required = false) PatientImage patientImage) {
        // Stays null when no stored severity matches, and then the image's severity is cleared.
        PatientImageSeverity sevRemoved = null;
        if (patientImage != null) {
            List<PatientImageSeverity> patientImageSeverities = patientImageSeverityRepository.findAll();
            // Linear scan over every stored severity. The first one whose name's string form
            // equals exactly "REMOVED" is used, and the loop stops there.
            for (PatientImageSeverity pis : patientImageSeverities) {
                if (pis.getName().toString().equals("REMOVED")) {
                    sevRemoved = pis;
                    break;
                }
            }
            // The image is saved even when sevRemoved is null, so an image with no matching
            // severity ends up with none at all.
            patientImage.setSeverity(sevRemoved);
            patientImageRepository.save(patientImage);
            return new ResponseEntity<>(HttpStatus.OK);
        } else
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
    }

    /**
     * Downloads a file with the {@code fileIdentifier} in a specific {@code type}.
     *
     * @param fileIdentifier the identifier of the file to download
     * @param type           The type of the output image
     * @param response       the response which is modified to contain the image data as an inputStream
     */
    @RequestMapping(value = "/patientImages/{imageIdentifier}/download",
            method = RequestMethod.GET)
    public void downloadFile(@PathVariable("imageIdentifier") String fileIdentifier,
                             @RequestParam(value = "type", required = false) String type,
                             @RequestParam(value = "width", defaultValue = "-1") String strWidth,
                             @RequestParam(value = "height", defaultValue = "-1") String strHeight,
                             HttpServletResponse response) {
        // The identifier is bound as a String and parsed here. A malformed value makes
        // UUID.fromString throw IllegalArgumentException before any lookup, while a well-formed
        // but unknown one yields a null image for the service.
        PatientImage image = patientImageRepository.findById(UUID.fromString(fileIdentifier)).orElse(null);
        // Width and height are passed as unparsed strings with "-1" as their default. type may be
        // null here because it has no default.
        imageService.doDownloadFile(image, type, strWidth, strHeight, response);
    }

    /**
     * Same lookup as downloadFile but delegates to the cropped variant. Here type defaults to
     * "raw" instead of arriving as null.
     */
    @RequestMapping(value = "/patientImages/{imageIdentifier}/downloadCropped",
            method = RequestMethod.GET)
    public void downloadFileCropped(@PathVariable("imageIdentifier") String fileIdentifier,
                                    @RequestParam(value = "type", defaultValue = "raw") String type,
                                    @RequestParam(value = "width", defaultValue = "-1") String strWidth,
                                    @RequestParam(value = "height", defaultValue = "-1") String strHeight,
                                    HttpServletResponse response) {
        PatientImage image = patientImageRepository.findById(UUID.fromString(fileIdentifier)).orElse(null);
        imageService.doDownloadCropped(image, type, strWidth, strHeight, response);
    }

    /**
     * The Diagnosis is converted from its identifier in the request parameter. The image goes to
     * the service without a null check here, and the answer is 200 unless the service throws.
     */
    @RequestMapping(value = "/patientImages/{imageIdentifier}/addDiagnosis", method = RequestMethod.PUT)
    public ResponseEntity<?> addDiagnosis(@PathVariable(value = "imageIdentifier", required = false) PatientImage patientImage,
                                          @RequestParam(name = "diagnosis") Diagnosis diagnosis) {
        patientImageDiagnosesService.addDiagnosisToPatientImage(patientImage, diagnosis);
        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * A new diagnosis is built from the converted DiagnosisGroup and the short text, then attached
     * to the image, all inside the service call.
     */
    @RequestMapping(value = "/patientImages/{imageIdentifier}/createAndAddDiagnosis", method = RequestMethod.PUT)
    public ResponseEntity<?> createAndAddDiagnosis(@PathVariable(value = "imageIdentifier", required = false) PatientImage patientImage,
                                                   @RequestParam(name = "diagnosisGroup") DiagnosisGroup
                                                           diagnosisGroup, @RequestParam(name = "shortText") String
                                                           shortText) {
        patientImageDiagnosesService.createAndAddDiagnosisToPatientImage(patientImage, diagnosisGroup, shortText);
        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * Counterpart of addDiagnosis: detaches the converted Diagnosis and answers 200 unless the
     * service throws.
     */
    @RequestMapping(value = "/patientImages/{imageIdentifier}/removeDiagnosis", method = RequestMethod.PUT)
    public ResponseEntity<?> removeDiagnosis(@PathVariable(value = "imageIdentifier", required = false) PatientImage patientImage,
                                             @RequestParam(name = "diagnosis") Diagnosis diagnosis) {
        patientImageDiagnosesService.removeDiagnosisFromPatientImage(patientImage, diagnosis);
        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * Attaches an existing Tag, converted from its identifier in the request parameter.
     */
    @RequestMapping(value = "/patientImages/{imageIdentifier}/addTag", method = RequestMethod.PUT)
    public ResponseEntity<?> addTag(@PathVariable(value = "imageIdentifier", required = false) PatientImage patientImage, @RequestParam(name =
            "tag") Tag tag) {
        patientImageTagService.addTagToPatientImage(patientImage, tag);
        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * Calls the String overload of addTagToPatientImage, so the tag is given by name rather than
     * by identifier.
     */
    @RequestMapping(value = "/patientImages/{imageIdentifier}/createAndAddTag", method = RequestMethod.PUT)
    public ResponseEntity<?> createAndAddTag(@PathVariable(value = "imageIdentifier", required = false) PatientImage patientImage,
                                             @RequestParam(name = "tagName") String tagName) {
        patientImageTagService.addTagToPatientImage(patientImage, tagName);
        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * Detaches the converted Tag from the image and answers 200 unless the service throws.
     */
    @RequestMapping(value = "/patientImages/{imageIdentifier}/removeTag", method = RequestMethod.PUT)
    public ResponseEntity<?> removeTag(@PathVariable(value = "imageIdentifier", required = false) PatientImage patientImage,
                                       @RequestParam(name = "tag") Tag tag) {
        patientImageTagService.removeTagFromPatientImage(patientImage, tag);
        return new ResponseEntity<>(HttpStatus.OK);
    }

    @RequestMapping(value = "/patientImages/{imageIdentifier}/exportGDT", method = RequestMethod.GET)
    public ResponseEntity<?> exportGDT(@PathVariable(value = "imageIdentifier", required = false) PatientImage patientImage,
                                       @RequestParam(value = "locale", required = false) String sLocale) {
        // An unknown image answers 404 before any export is attempted.
        if (patientImage == null) {
            return ResponseEntity.notFound().build();
        }
        // Any exception from the export is logged and mapped to 500, so the client sees no detail.
        // The optional locale string is passed through unparsed and may be null.
        try {
            gdtExport.exportSingleImage(patientImage, sLocale);
        } catch (Exception e) {
            logger.error("exportGDT", e);
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).build();
        }

        return ResponseEntity.ok().build();
    }

    /**
     * Updates assignment of patient image to another image group.
     *
     * @param image         The image to update the group for.
     * @param newImageGroup New assigned group.
     * @return response entitiy
     */
    @RequestMapping(value = "/patientImages/{imageId}/updateImageGroup/{newImageGroupId}", method = RequestMethod.POST)
    public ResponseEntity<?> updateImageGroup(@PathVariable(value = "imageId", required = false) PatientImage image,
                                              @PathVariable(value = "newImageGroupId", required = false) ImageGroup newImageGroup) {
        // A missing image or a missing target group answers 400 rather than 404, unlike the other
        // handlers.
        if (image == null || newImageGroup == null) {
            return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
        }

        patientImageService.updateImageGroup(image, newImageGroup);
        return new ResponseEntity<>(HttpStatus.OK);

    }

    /**
     * Delete single image
     *
     * @param image the image to be deleted
     * @return response entity
     */
    @RequestMapping(value = "/patientImages/deleteimage/{imageId}", method = RequestMethod.DELETE)
    public ResponseEntity<?> deleteImage(@PathVariable("imageId") PatientImage image) {

        // Answers 204 with no body once the service returns.
        patientImageService.deletePatientImage(image);
        return new ResponseEntity<>(HttpStatus.NO_CONTENT);
    }

    /**
     * Update the image with the values of the patch image and refresh the grouping criteria of its groups
     *
     * @param image      target image
     * @param patchImage the object with updated values
     * @return response entity
     */
    @RequestMapping(value = "/patientImages/{imageId}", method = RequestMethod.PATCH)
    public ResponseEntity<?> updateImage(@PathVariable("imageId") PatientImage image,
                                         @RequestBody PatientImage patchImage) {

        // The image must already belong to a group, or the next line throws NullPointerException.
        // The group and its parent are read before the patch is applied, so criteria are refreshed
        // for the groups held when the request arrived.
        ImageGroup imageGroup = image.getImageGroup();
        ImageGroup parentGroup = imageGroup.getParentImageGroup();

        // The PATCH body arrives as a separate PatientImage whose values the service merges into
        // the stored image.
        patientImageService.updatePatientImage(image, patchImage);

        // The direct group is always refreshed, and the parent only when one exists. For a
        // top-level group this means a single call.
        patientImageGroupService.updateGroupingCriteria(imageGroup);
        if (parentGroup != null)
            patientImageGroupService.updateGroupingCriteria(parentGroup);

        return new ResponseEntity<>(HttpStatus.NO_CONTENT);
    }

    /**
     * Spring injects all twelve collaborators through this constructor, and each is stored in the
     * field of the same role.
     */
    public PatientImageController(final PatientImageRepository patientImageRepository,
                                  final PatientImageService patientImageService,
                                  final ImageService imageService,
                                  final PatientImageDiagnosesService patientImageDiagnosesService,
                                  final PatientImageTagService patientImageTagService,
                                  final PatientImageAttributeService patientImageAttributeService,
                                  final GDTExport gdtExport,
                                  final ImageGroupRepository imageGroupRepository,
                                  final PatientImageSeverityRepository patientImageSeverityRepository,
                                  final PatientImageImagePositionService imagePositionService,
                                  final ObjectMapper objectMapper,
                                  final ImageGroupService patientImageGroupService) {
        this.patientImageRepository = patientImageRepository;
        this.patientImageService = patientImageService;
        this.imageService = imageService;
        this.patientImageDiagnosesService = patientImageDiagnosesService;
        this.patientImageTagService = patientImageTagService;
        this.patientImageAttributeService = patientImageAttributeService;
        this.gdtExport = gdtExport;
        this.imageGroupRepository = imageGroupRepository;
        this.patientImageSeverityRepository = patientImageSeverityRepository;
        this.imagePositionService = imagePositionService;
        this.objectMapper = objectMapper;
        this.patientImageGroupService = patientImageGroupService;
    }

}
