/*
 * Copies the images of one or more ImageGroups into a temporary directory made by the constructor,
 * optionally adding a metadata.txt and a body_map.png. Callers set the options, call an
 * exportImageGroupToTemp overload, read the files under getTempDir(), then call cleanUp().
 * doExportImageGroupToTemp lays out the folders for each group. The two writePatientImages methods
 * choose base names, and writeFileToTemp fetches the bytes, adds an extension, optionally rescales
 * and records each relative path. Those recorded paths drive the per-file sections of the
 * metadata.
 */
package cylelor.model.patientimage;

import cylelor.logic.service.image.CubeFileService;
import cylelor.logic.tools.patientimage.ImageScaling;
import cylelor.logic.tools.patientimage.ImageTypes;
import cylelor.model.image.CubeFile;
import cylelor.model.patient.Patient;
import cylelor.utils.TextHelper;
import cylelor.utils.png.Figurine;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedSet;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each lookup its own temp directory, flags, rescale targets and date
 * formatter.
 */
@Component
@Scope("prototype")
public class ImageGroupTempExporter {
    @Autowired private MessageSource   messageSource;
    @Autowired private ImageScaling    imageScaling;
    @Autowired private CubeFileService cubeFileService;
    @Autowired private Figurine        figurine;

    /**
     * Formats dates as yyyy-MM-dd for file names and metadata. SimpleDateFormat is not
     * thread-safe, so one exporter must not run exports from several threads at once.
     */
    private SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Root of every file written. It is set once in the constructor and removed by cleanUp().
     */
    private Path tmpDir = null;

    private boolean bHumanReadable    = true;
    private boolean bWithMetadata     = true;
    /**
     * When false, a survey export writes only the parent's first image instead of all of its
     * images.
     */
    private boolean bWithAllSurveyImages = false;
    private boolean bWithBodyMap = true;

    /**
     * Target sizes for scaling. Null or non-positive values on both axes turn rescaling off.
     */
    private Integer rescale_x = null;
    private Integer rescale_y = null;

    /**
     * The directory exists as soon as the bean does, named with a random UUID prefix; failure to
     * create it surfaces as IOException.
     */
    public ImageGroupTempExporter() throws IOException {
        this.tmpDir = Files.createTempDirectory(UUID.randomUUID().toString());
    }

    public boolean isHumanReadable() {
        return bHumanReadable;
    }
    public void setHumanReadable(boolean bHumanReadable) {
        this.bHumanReadable = bHumanReadable;
    }
    public boolean isWithMetadata() {
        return bWithMetadata;
    }
    public void setWithMetadata(boolean bWithMetadata) {
        this.bWithMetadata = bWithMetadata;
    }
    public boolean isWithAllSurveyImages() {
        return this.bWithAllSurveyImages;
    }
    public void setWithBodyMap(boolean isWithBodyMap) {
        this.bWithBodyMap = isWithBodyMap;
    }
    public boolean isWithBodyMap() {
        return this.bWithBodyMap;
    }
    public void setWithAllSurveyImages(boolean bWithAllSurveyImages) {
        this.bWithAllSurveyImages = bWithAllSurveyImages;
    }

    /**
     * True when at least one axis has a positive target: setRescale(800, null) enables it,
     * setRescale(0, null) does not.
     */
    public boolean isRescale() {
        return (rescale_x != null && rescale_x.intValue() > 0)
                || (rescale_y != null && rescale_y.intValue() > 0);
    }

    public void setRescale(Integer x, Integer y) {
        this.rescale_x = x;
        this.rescale_y = y;
    }


    public Path getTempDir() {
        return this.tmpDir;
    }

    /**
     * Removes the whole tree, metadata included, so call it only after the files have been
     * consumed. Exceptions are printed and swallowed.
     */
    public void cleanUp() {
        try {
            if (tmpDir != null)
                FileUtils.deleteDirectory(tmpDir.toFile());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exports the groups in list order into the same root, so their folders and metadata parts
     * accumulate side by side.
     */
    public void exportImageGroupToTemp(List<ImageGroup> imageGroups, Locale locale) throws Exception {
        for (ImageGroup imageGroup : imageGroups) {
            doExportImageGroupToTemp(imageGroup, locale);
        }
    }

    public void exportImageGroupToTemp(ImageGroup imageGroup, Locale locale) throws Exception {
        doExportImageGroupToTemp(imageGroup, locale);
    }

    /**
     * The folder name is the localized foldername message filled with the first and last image
     * createdAt, plus "__" and the id. When not human-readable, or when the group has no images,
     * it is just the id. The map keeps exported paths in write order for the metadata.
     */
    private void doExportImageGroupToTemp(ImageGroup imageGroup, Locale locale) throws Exception {
        Map<String, PatientImage> mapExportedImages = new LinkedHashMap<String, PatientImage>();
        String sSubFolder = null;
        if (isHumanReadable() && !imageGroup.getPatientImages().isEmpty()) {
            sSubFolder = messageSource.getMessage("image.export.foldername", new Object[] {
                    imageGroup.getPatientImages().first().getCreatedAt(), imageGroup.getPatientImages().last().getCreatedAt()
            }, locale) + "__" + imageGroup.getId().toString();
        } else {
            sSubFolder = imageGroup.getId().toString();
        }
        Path tmpDir2 = null;
        // Taken for survey groups and for their children; parentImageGroup is then the group that
        // holds the survey images.
        if (imageGroup.isSurveyImageGroup() || imageGroup.getParentImageGroup() != null) {
            // Survey group or child of one: survey image(s) first, then one sub folder per exported group
            final ImageGroup parentImageGroup = imageGroup.getParentImageGroup() != null ? imageGroup.getParentImageGroup() : imageGroup; 
            // All parent images go into a folder named after the exported group itself.
            if (isWithAllSurveyImages()){
                // Write all Images of the Survey ImageGroup
                tmpDir2 = Files.createDirectory(tmpDir.resolve(sSubFolder));
                if (isHumanReadable())
                    writePatientImagesToTempHumanReadable(parentImageGroup.getPatientImages(), mapExportedImages, tmpDir2, sSubFolder + "/");
                else
                    writePatientImagesToTemp(parentImageGroup.getPatientImages(), mapExportedImages, tmpDir2, sSubFolder + "/");
            } else {
                // Write only first Image 
                PatientImage surveyImage = parentImageGroup.getPatientImages().first();
                // Writes only the parent's first() image, directly into the root with an empty
                // prefix, named after the surveyfilename message and its date. Exporting several
                // children of one parent writes the same name again and overwrites it.
                String sSurveyFileName = messageSource.getMessage("image.export.surveyfilename", null, locale)  + "_" + sdfDate.format(surveyImage.getCreatedAt());
                writeFileToTemp(surveyImage, sSurveyFileName, mapExportedImages, tmpDir, "");
            }
            // A survey group gets one folder per child; a child group gets a folder for itself
            // only.
            if (imageGroup.isSurveyImageGroup()) {
                for (ImageGroup ig : imageGroup.getChildImageGroups()) {
                    if (isHumanReadable() && !ig.getPatientImages().isEmpty()) {
                        // Child labels join the id with a single underscore. Children without
                        // images fall back to the plain id.
                        sSubFolder = messageSource.getMessage("image.export.foldername", new Object[] {
                                ig.getPatientImages().first().getCreatedAt(), ig.getPatientImages().last().getCreatedAt()
                        }, locale) + "_" + ig.getId().toString();
                    } else {
                        sSubFolder = ig.getId().toString();
                    }
                    tmpDir2 = Files.createDirectory(tmpDir.resolve(sSubFolder));
                    if (isHumanReadable())
                        writePatientImagesToTempHumanReadable(ig.getPatientImages(), mapExportedImages, tmpDir2, sSubFolder + "/");
                    else
                        writePatientImagesToTemp(ig.getPatientImages(), mapExportedImages, tmpDir2, sSubFolder + "/");
                }
            } else {
                   tmpDir2 = Files.createDirectory(tmpDir.resolve(sSubFolder));
                   if (isHumanReadable())
                       writePatientImagesToTempHumanReadable(imageGroup.getPatientImages(), mapExportedImages, tmpDir2, sSubFolder + "/");
                   else
                       writePatientImagesToTemp(imageGroup.getPatientImages(), mapExportedImages, tmpDir2, sSubFolder + "/");
            }
        } else {
            // Only one ImageGroup is exported
            tmpDir2 = Files.createDirectory(tmpDir.resolve(sSubFolder));
            if (isHumanReadable())
                writePatientImagesToTempHumanReadable(imageGroup.getPatientImages(), mapExportedImages, tmpDir2, sSubFolder + "/");
            else
                writePatientImagesToTemp(imageGroup.getPatientImages(), mapExportedImages, tmpDir2, sSubFolder + "/");
        }

        // Write metadata.txt when export includes metadata; each group of a list export appends its part
        if (isWithMetadata()) {
          // Opened in append mode with UTF-8, so a list export collects every group in one file.
          // Each part holds patient data, then group data, then one section per exported file
          // keyed by its path relative to the root.
          try (FileOutputStream fos = new FileOutputStream(new File(tmpDir.toFile(), "metadata.txt"), true);
                   OutputStreamWriter osw = new OutputStreamWriter(fos, Charset.forName("UTF-8").newEncoder())) {
              Patient patient = imageGroup.getPatient();
              osw.write("[" + messageSource.getMessage("image.export.header.patientdata", null, locale) + "]\n");
              osw.write(messageSource.getMessage("image.export.patient.surname", null, locale) + ": "
                      + patient.getSurname() + "\n");
              osw.write(messageSource.getMessage("image.export.patient.givenname", null, locale) + ": "
                      + patient.getGivenname() + "\n");
              osw.write(messageSource.getMessage("image.export.patient.birthday", null, locale) + ": "
                      + ((patient.getBirthday() != null) ? sdfDate.format(patient.getBirthday()) : "-") + "\n");

              osw.write("\n[" + messageSource.getMessage("image.export.header.metadata", null, locale) + "]\n");
              osw.write(messageSource.getMessage("image.export.description", null, locale) + ": "
                      + TextHelper.checkNullEmptyString(imageGroup.getDescription()) + "\n");
              // A null coordinate is written as the text null.
              osw.write("x: " + imageGroup.getX() + "\n");
              osw.write("y: " + imageGroup.getY() + "\n");

              for (Map.Entry<String, PatientImage> entry : mapExportedImages.entrySet()) {
                  String sFilename = entry.getKey();
                  PatientImage patientImage = entry.getValue();
                  osw.write("\n[" + sFilename + "]\n");
                  osw.write(messageSource.getMessage("image.export.created", null, locale) + ": "
                          + sdfDate.format(patientImage.getCreatedAt()) + "\n");
                  osw.write(messageSource.getMessage("image.export.description", null, locale) + ": "
                          + TextHelper.checkNullEmptyString(patientImage.getDescription()).trim() + "\n");
                  // Empty when the image has no severity, otherwise the name's toString().
                  String sSeverity = patientImage.getSeverity() == null ? "" : patientImage.getSeverity().getName().toString();
                  osw.write(messageSource.getMessage("image.export.severity", null, locale) + ": "
                          + sSeverity + "\n");
              }
            }
        }
        if (isWithBodyMap()) {
            // Opened without append, so in a list export each group replaces the previous body map
            // and the last group's remains.
            try (OutputStream os = new FileOutputStream(new File(tmpDir.toFile(), "body_map.png"))) {
                figurine.renderFigurinePNG(imageGroup, os);
            }
        }
    }

    /**
     * Names each file patient_date_counter, where patient is the toString() of the image group's
     * patient. The counter restarts at 1 for each distinct day within this set, so images on one
     * day, the same day and then another day become _1, _2 and _1.
     */
    private void writePatientImagesToTempHumanReadable(SortedSet<PatientImage> lst, Map<String, PatientImage> mapExportedImages, Path tmpDir, String sSubFolder) throws Exception {
        Map<String, Integer> mapCounter = new HashMap<String, Integer>();
        for (PatientImage patientImage : lst) {
            String sDate = sdfDate.format(patientImage.getCreatedAt());
            Integer nCount = mapCounter.get(sDate);
            if (nCount == null) {
                nCount = 1;
            } else {
                nCount++;
            }
            mapCounter.put(sDate, nCount);
            String sFileName = String.format("%1$s_%2$s_%3$d",
                    patientImage.getImageGroup().getPatient(), sDate, nCount);

            writeFileToTemp(patientImage, sFileName, mapExportedImages, tmpDir, sSubFolder);
        }
    }

    /**
     * Uses the id of each image's stored CubeFile as the base name.
     */
    private void writePatientImagesToTemp(SortedSet<PatientImage> lst, Map<String, PatientImage> mapExportedImages, Path tmpDir, String sSubFolder) throws Exception {
        for (PatientImage patientImage : lst) {
            CubeFile cubeFile = patientImage.getFile();
            String sFileName = cubeFile.getId().toString();
            writeFileToTemp(patientImage, sFileName, mapExportedImages, tmpDir, sSubFolder);
        }
    }

    /**
     * Chooses extension and image type by substring of the content type: image/jpeg becomes .jpg,
     * png and gif keep their own names. Anything else becomes .bin with no type, so it is always
     * written unscaled.
     */
    private void writeFileToTemp(PatientImage patientImage, String sFileName, Map<String, PatientImage> mapExportedImages, Path tmpDir, String sSubFolder) throws Exception {
        CubeFile cubeFile = patientImage.getFile();
        String sContentType = cubeFile.getContentType();
        ImageTypes imageType = null;
        if (sContentType.contains("jpg") || sContentType.contains("jpeg")) {
            sFileName = sFileName + ".jpg";
            imageType = ImageTypes.IMAGE_MIME_JPEG;
        } else if (sContentType.contains("png")) {
            imageType = ImageTypes.IMAGE_MIME_PNG;
            sFileName = sFileName + ".png";
        } else if (sContentType.contains("gif")) {
            sFileName = sFileName + ".gif";
            imageType = ImageTypes.IMAGE_MIME_GIF;
        } else {
            sFileName = sFileName + ".bin";
        }
        // The file is created before getContent runs, so a failing read leaves an empty file and
        // no map entry.
        try (FileOutputStream fos = new FileOutputStream(new File(tmpDir.toFile(), sFileName))) {
            byte[] content = cubeFileService.getContent(cubeFile);
            if (isRescale() && imageType != null) {
                // Passes the image's recorded width and height, with 0 for an unset target axis;
                // setRescale(800, null) scales with targets 800 and 0.
                imageScaling.scaleToFit(new ByteArrayInputStream(content), fos, patientImage.getWidth(), patientImage.getHeight(),
                        rescale_x != null ? rescale_x : 0, rescale_y != null ? rescale_y : 0, imageType);
            } else {
                fos.write(content);
            }
        }
        // Recorded only after the stream has closed. The key, folder prefix plus file name,
        // becomes the section header in metadata.txt.
        mapExportedImages.put(sSubFolder + sFileName, patientImage);
    }
}
