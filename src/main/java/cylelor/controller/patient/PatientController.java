/*
 * Adds patient endpoints under /patients next to Spring Data REST's patient resources. They cover
 * avatar upload, removal and download, rendering a patient PDF, counting images and image groups
 * with native SQL, GDT export with a per-session rate limit, merging two patients, and lookups or
 * changes by external patient number. Avatar download delegates to ImageController. Avatar upload
 * goes through CubeFileService and ImageService, then persists image, avatar and patient in that
 * order so each references an already stored entity. The PDF download renders into a temporary
 * directory, streams the file to the servlet response and deletes the directory in a finally
 * block.
 */
package cylelor.controller.patient;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import cylelor.controller.BaseController;
import cylelor.controller.patientimage.ImageController;
import cylelor.logic.service.export.GDTExport;
import cylelor.logic.service.image.CubeFileService;
import cylelor.logic.service.patientimage.ImageService;
import cylelor.model.image.Avatar;
import cylelor.model.image.CubeFile;
import cylelor.model.image.Image;
import cylelor.model.patient.Patient;
import cylelor.model.patient.pdf.PatientPDF;
import cylelor.model.patientimage.ImageGroup;
import cylelor.repository.image.AvatarRepository;
import cylelor.repository.patient.PatientRepository;
import cylelor.repository.patientimage.ImageGroupRepository;
import cylelor.repository.patientimage.ImageRepository;
import cylelor.utils.StreamHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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
@RequestMapping(value = "/patients", produces = "application/hal+json")
@ExposesResourceFor(Patient.class)
public class PatientController extends BaseController {

    /**
     * Window of 5000 ms passed to checkAccessLimitBySessionID with a count of 1; the log message
     * divides it by 1000 to print "5s".
     */
    private final static Long exportGDTLimitInMillis = 5000L;

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private ImageGroupRepository imageGroupRepository;

    @Autowired
    private PatientRepository patientRepository;

    @Autowired
    private AvatarRepository avatarRepository;

    @Autowired
    private ImageController imageController;

    @Autowired
    private ImageRepository imageRepository;

    @Autowired
    private CubeFileService cubeFileService;

    @Autowired
    private PatientPDF patientPDF;

    @Autowired
    private ImageService imageService;

    @Autowired
    private GDTExport gdtExport;

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Returns a plain-text line naming the patient found by external number, with its deleted flag
     * and external number.
     */
    @RequestMapping(value = "/testtest/{extNumber}", method = RequestMethod.GET)
    public ResponseEntity<String> describePatientByExternalNumber(@PathVariable("extNumber")String extNumber) {
        Patient patient = patientRepository.findByExternalPatientNumberNative(extNumber);
        System.out.println(patient.getExternalPatientNumber());
        String respString = patient.getGivenname() + " " + patient.getSurname() + " is deleted: " +
            patient.isDeleted() + "external P-number: " + patient.getExternalPatientNumber();
        return new ResponseEntity(respString, HttpStatus.OK);
    }

    /**
     * A patient without an avatar still gets 200.
     */
    @RequestMapping(value = "/{patientId}/removeAvatar", method = RequestMethod.POST)
    @ResponseBody
    public ResponseEntity<Patient> removeAvatar(@PathVariable(value = "patientId", required = false)Patient patient) {

        if (patient == null) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }

        // The patient is saved and flushed without its avatar before the avatar is deleted, so the
        // patient row no longer points to it at deletion time.
        Avatar avatar = patient.getAvatar();
        if (avatar != null) {
            patient.setAvatar(null);
            patientRepository.saveAndFlush(patient);
            avatarRepository.delete(avatar);
        }
        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * The first upload creates a new CubeFile, Image and Avatar. Later uploads overwrite the
     * existing cube file and update the same Image in place, keeping the Avatar and Image
     * entities. The reply is the fixed JSON {"STATUS":"OK"}.
     */
    @RequestMapping(value = "/{patientId}/updateAvatar", method = RequestMethod.POST, produces = "application/json")
    public ResponseEntity<JsonNode> updateAvatar(@PathVariable("patientId") Patient patient, @RequestParam(value = "file", required = true) MultipartFile file) throws Exception {
        Avatar avatar = patient.getAvatar();
        Image image = null;
        CubeFile cubeFile = null;

        boolean bCreate = (avatar == null);
        if (bCreate) {
            avatar = new Avatar();
            // getBytes reads the whole upload into memory before it is stored.
            cubeFile = cubeFileService.createNewCubeFile(file.getBytes(), file.getContentType());
            image = imageService.createImageFromCubeFile(cubeFile);
        } else {
            image = avatar.getImage();
            cubeFile = cubeFileService.updateCubeFile(image.getFile(), file.getBytes(), file.getContentType());
            imageService.updateImageFromCubeFile(cubeFile, image);
        }

        // The image is saved first, then the avatar that references it, then the patient that
        // references the avatar.
        imageRepository.saveAndFlush(image);

        avatar.setImage(image);
        avatarRepository.saveAndFlush(avatar);
        patient.setAvatar(avatar);
        patientRepository.saveAndFlush(patient);

        return new ResponseEntity<JsonNode>(new ObjectMapper().readTree("{\"STATUS\":\"OK\"}"), HttpStatus.OK);
    }

    /**
     * Width and height default to "-1" and are passed to ImageController as strings, which serves
     * the image as png.
     */
    @RequestMapping(value = "/{patientId}/downloadAvatar", method = RequestMethod.GET)
    public void downloadAvatar(@PathVariable(value = "patientId", required = false) Patient patient,
                               @RequestParam(value = "width", required = false, defaultValue = "-1") String strWidth,
                               @RequestParam(value = "height", required = false, defaultValue = "-1") String strHeight,
                               HttpServletResponse response) {

        // A missing link anywhere in the patient, avatar, image chain falls through to 404.
        if (patient != null) {
            Avatar avatar = patient.getAvatar();
            if (avatar != null) {
                Image image = avatar.getImage();
                if (image != null) {
                    imageController.downloadFileCropped(image.getId().toString(), "png", strWidth, strHeight, response);
                    // Returning here keeps the 404 below from being set after the image was
                    // served.
                    return;
                }
            }
        }
        response.setStatus(HttpStatus.NOT_FOUND.value());
    }

    /**
     * printAll defaults to the literal string "printAll" and is passed to renderPatientPDF as is.
     */
    @RequestMapping(value = "/{patient}/download", method = RequestMethod.GET)
    public ResponseEntity<Void> download(@PathVariable(value = "patient", required = false) Patient patient,
                                         @RequestParam(value = "locale", required = false) String sLocale,
                                         @RequestParam(value = "disposition", required = false) String sDisposition,
                                         @RequestParam(value = "printAll", defaultValue = "printAll") String printAll,
                                         HttpServletResponse response) {
        Path tmpDir = null;
        if (patient == null) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }

        try {
            SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyyMMddHHmmss");
            // The directory prefix is the patient id, an underscore and a yyyyMMddHHmmss
            // timestamp, so concurrent downloads get separate directories.
            tmpDir = Files.createTempDirectory(patient.getId().toString() + "_" + sdfDateTime.format(new Date()));

            String sFileName = String.format("%1$s.pdf", patient);
            // Closing the stream here ensures the PDF is complete before it is reopened for
            // streaming.
            try (FileOutputStream fos = new FileOutputStream(new File(tmpDir.toFile(), sFileName))) {
                this.patientPDF.renderPatientPDF(patient, fos, sLocale, printAll);
            }

            response.setContentType("application/pdf");
            // Only a case-insensitive "INLINE" gives inline display; anything else, including
            // null, yields an attachment.
            if (sDisposition != null && sDisposition.equalsIgnoreCase("INLINE")) {
                response.setHeader("Content-Disposition", "inline; filename=" + sFileName);
            } else {
                response.setHeader("Content-Disposition", "attachment; filename=" + sFileName);
            }
            try (FileInputStream fis = new FileInputStream(new File(tmpDir.toFile(), sFileName))) {
                var length = StreamHelper.transfer(fis, response.getOutputStream());
                response.setContentLengthLong(length);
                response.flushBuffer();
            } catch (IOException ioe) {
                response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
            }

        } catch (Exception e) {
            e.printStackTrace();
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        } finally {
            // Runs on every exit from the try, including the 500 return, so the rendered PDF never
            // stays on disk; a failed delete is only printed.
            if (tmpDir != null) {
                try {
                    FileUtils.deleteDirectory(tmpDir.toFile());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return new ResponseEntity<>(HttpStatus.OK);
    }

    @RequestMapping(value = "/getPatientImagesCount", method = RequestMethod.GET)
    public ResponseEntity<?> getPatientImagesCount() {
        // The first union branch counts, per patient, the non-deleted image groups whose parent is
        // absent or not deleted. The second counts ophthalmology image groups; each branch fills
        // the other count with 0. The outer query sums both per patient: 3 qualifying groups and 2
        // ophthalmology groups give rows (3,0) and (0,2), so total 5, derma 3, ophtha 2. The LEFT
        // JOINs keep patients without groups, with zero counts. UNION can only merge the two rows
        // when both are (0,0), which leaves the sums unchanged.
        Query query = entityManager.createNativeQuery(
                "SELECT "
                + "CAST(p_identifier AS varchar) AS patient_identifier,"
                + "CAST((SUM(derma_count) + SUM(ophtha_count)) AS integer) AS total_count, "
                + "CAST(SUM(derma_count) AS integer) AS derma_count, "
                + "CAST(SUM(ophtha_count) AS integer) AS ophtha_count "
                + "FROM ( "
                + "SELECT\tp.identifier p_identifier, "
                + "COUNT(ig.identifier) derma_count, "
                + "0 ophtha_count "
                + "FROM\tpatient p "
                + "LEFT OUTER JOIN image_group ig ON "
                + "(p.identifier = ig.patient_identifier AND NOT ig.deleted AND "
                + "(ig.parent_group IS NULL OR EXISTS (SELECT identifier, deleted FROM image_group WHERE identifier = ig.parent_group AND deleted = false))) "
                + "GROUP BY p.identifier "
                + "UNION "
                + "SELECT\tp.identifier p_identifier, "
                + "0 derma_count, "
                + "COUNT(oig.identifier) ophtha_count "
                + "FROM\tpatient p "
                + "LEFT OUTER JOIN ophthalmology_image_group oig ON "
                + "(p.identifier = oig.patient_identifier) "
                + "GROUP BY p.identifier "
                + ") dummy_table "
                + "GROUP BY dummy_table.p_identifier"
        );

        // Each row holds the four SELECT columns in order; the SQL casts make them arrive as a
        // String and three Integers, matching the casts below.
        List<Object[]> result = query.getResultList();

        ObjectMapper om = new ObjectMapper();
        ArrayNode root = om.createArrayNode();

        for (Object[] entry : result) {
            ObjectNode node = root.addObject();
            node.put("patient", (String)entry[0]);
            node.put("count", (Integer)entry[1]);
            node.put("dermaCount", (Integer)entry[2]);
            node.put("ophthaCount", (Integer)entry[3]);
        }

        return ResponseEntity.ok(root);
    }

    @RequestMapping(value = "/{patient}/imagegroupsperdaycount", method = RequestMethod.GET)
    public ResponseEntity<?> countImageGroupsPerDay(@PathVariable("patient") Patient patient) {
        String patientID = patient.getId().toString();
        // Counts this patient's non-deleted image groups per calendar day of last_image_date.
        Query query = entityManager.createNativeQuery(
                "SELECT "
                        + "DATE(ig.last_image_date) AS date, "
                        + "CAST(COUNT(*) AS integer) AS nr_igs "
                        + "FROM image_group ig "
                        // only the lowest-level image groups (those without child groups) are counted
                        + "WHERE NOT EXISTS (SELECT * FROM image_group WHERE parent_group=ig.identifier) "
                        + "AND ig.patient_identifier='" + patientID + "'"
                        + " AND ig.deleted='f'"
                        + " GROUP BY DATE(ig.last_image_date);"
        );

        List<Object[]> result = query.getResultList();

        // Keys are the day values cast to java.sql.Date; Jackson serialises the map as one JSON
        // object keyed by day.
        HashMap<java.sql.Date, Integer> dateCount = new HashMap<java.sql.Date, Integer>();
        for (Object[] o : result) {
            // skip image groups without a last image date
            if (o[0] != null) {
                dateCount.put((java.sql.Date) o[0], (Integer) o[1]);
            }
        }

        return new ResponseEntity<>(dateCount, HttpStatus.OK);
    }


    /**
     * A call within the limit window is skipped but still answered with 200; only an exception
     * from the check or the export gives 500.
     */
    @RequestMapping(value = "/{patient}/exportGDT", method = RequestMethod.GET)
    public ResponseEntity<?> exportGDT(@PathVariable(value = "patient", required = false) Patient patient,
                                       @RequestParam(value = "locale", required = false) String sLocale) {
        if (patient == null) {
            return ResponseEntity.notFound().build();
        }

        try {
            // True lets the export run; false is logged as falling inside the limit window.
            if (checkAccessLimitBySessionID("patientExportGDT", exportGDTLimitInMillis, 1)) {
                this.gdtExport.exportPatientImageGroups(patient, sLocale);
                logger.info("GDTExport of Patient with ID '" + patient.getId().toString() + "' done");
            } else {
                logger.info("Patient exportGDT ignored because request was inside " + (exportGDTLimitInMillis / 1000L) + "s limit");
            }
        } catch (Exception e) {
            logger.error("exportGDT", e);
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).build();
        }
        return ResponseEntity.ok().build();
    }

    /**
     * Moves every image group of the to-merge patient to the base patient, then soft-deletes the
     * to-merge patient. Passing the base patient's own id gets 400.
     */
    @RequestMapping(value = "/{patient}/merge", method = RequestMethod.POST)
    public ResponseEntity<?> mergePatient(@PathVariable(value = "patient", required = false) Patient basePatient,
                                          @RequestParam UUID toMergeId) {

        if (basePatient == null) {
            return new ResponseEntity<>("Base Patient not found", HttpStatus.NOT_FOUND);
        }
        if (toMergeId.equals(basePatient.getId())) {
            return new ResponseEntity<>("to-merge patient equals base patient", HttpStatus.BAD_REQUEST);
        }
        try {
            // An unknown id makes Optional.get throw, which the catch turns into 400. Any other
            // exception in the merge is reported with the same message.
            Patient toMergePatient = patientRepository.findById(toMergeId).get();
            List<ImageGroup> imageGroups = toMergePatient.getImageGroups();

            for (ImageGroup singleImageGroup : imageGroups) {
                singleImageGroup.setPatient(basePatient);
            }
            // Groups are saved and flushed before the patients, so the reassignment is written
            // before the to-merge patient is flagged deleted.
            imageGroupRepository.saveAll(imageGroups);
            imageGroupRepository.flush();

            // Soft delete: the row stays and only its deleted flag is set.
            toMergePatient.setDeleted(true);
            patientRepository.save(toMergePatient);
            patientRepository.save(basePatient);
            patientRepository.flush();

            String logMsg = "Successfully merged Patient " + toMergePatient.getSurname() + ", " + toMergePatient.getGivenname()
                    + " into Patient " + basePatient.getSurname() + ", " + basePatient.getGivenname();
            logger.info(logMsg);
            return new ResponseEntity<>("ok", HttpStatus.OK);
        } catch (Exception e) {
            logger.error("patientMerge", e);
            return new ResponseEntity<>("to-merge patient ID not valid", HttpStatus.BAD_REQUEST);
        }
    }

    @RequestMapping(value = "/patientwithexternalidisdeleted/{extPatientNumber}", method = RequestMethod.GET)
    public ResponseEntity<?> patientWithExternalIDIsDeleted(@PathVariable("extPatientNumber") String extPatientID) {
        // Stays false both when no patient has this external number and when the patient found is
        // not deleted.
        boolean isDeleted = false;
        Patient patient = patientRepository.findByExternalPatientNumberNative(extPatientID);

        if (patient != null) {
            isDeleted = patient.isDeleted();
        }
        return new ResponseEntity<>(isDeleted, HttpStatus.OK);
    }

    @RequestMapping(value = "/expandextid/{extPatientNumber}", method = RequestMethod.POST)
    public ResponseEntity<Void> expandExternalPatientID(@PathVariable("extPatientNumber") String extPatientID){
        Patient patient = patientRepository.findByExternalPatientNumberNative(extPatientID);
        if (patient != null) {
            // Appends a 36-character random UUID string to the current external number, so "P1"
            // becomes "P1" followed by the UUID and the old number no longer matches this lookup.
            // The reply is 200 whether or not a patient was found.
            String expansion = UUID.randomUUID().toString();
            StringBuilder newExtNumberBuilder = new StringBuilder(patient.getExternalPatientNumber());
            patient.setExternalPatientNumber(newExtNumberBuilder.append(expansion).toString());
            patientRepository.save(patient);
        }
        return new ResponseEntity<>(HttpStatus.OK);
    }
}
