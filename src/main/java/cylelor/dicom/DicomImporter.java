/*
 * Receives decoded DICOM C-STORE content from DicomServer and persists it: encapsulated documents
 * and image frames become CubeFile-backed ophthalmology records attached to a patient.
 * startDicomServer creates the server once, registers the two handlers and binds it; later calls
 * only rebind. stopDicomServer unbinds but keeps the instance. Both handlers first resolve the
 * patient from the header tags and create one when the external patient number is unknown. Images
 * are grouped per series UID, and each frame is re-encoded as JPEG before storage.
 */
package cylelor.dicom;

import cylelor.logic.service.image.CubeFileService;
import cylelor.logic.service.ophthalmology.OphthalmologyDocumentService;
import cylelor.logic.service.ophthalmology.OphthalmologyImageService;
import cylelor.model.common.Gender;
import cylelor.model.image.CubeFile;
import cylelor.model.ophthalmology.OphthalmologyDataType;
import cylelor.model.ophthalmology.OphthalmologyDocument;
import cylelor.model.ophthalmology.OphthalmologyImage;
import cylelor.model.ophthalmology.OphthalmologyImageGroup;
import cylelor.model.ophthalmology.OphthalmologyImageType;
import cylelor.model.ophthalmology.OphthalmologyOcularPosition;
import cylelor.model.patient.Patient;
import cylelor.repository.ophthalmology.OphthalmologyDocumentRepository;
import cylelor.repository.ophthalmology.OphthalmologyImageGroupRepository;
import cylelor.repository.ophthalmology.OphthalmologyImageRepository;
import cylelor.repository.patient.PatientRepository;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import org.dcm4che3.data.Attributes;
import org.dcm4che3.data.Tag;
import org.dcm4che3.image.PaletteColorModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DicomImporter {

    private static final Logger logger = LoggerFactory.getLogger(DicomImporter.class);

    /**
     * Created on the first start and kept after a stop, so every later start takes the restart
     * path.
     */
    private DicomServer dicomServer;

    @Autowired
    private CubeFileService cubeFileService;

    @Autowired
    private OphthalmologyImageService ophthalmologyImageService;

    @Autowired
    private OphthalmologyDocumentService ophthalmologyDocumentService;

    @Autowired
    private PatientRepository patientRepository;

    @Autowired
    private OphthalmologyDocumentRepository ophthalmologyDocumentRepository;

    @Autowired
    private OphthalmologyImageRepository ophthalmologyImageRepository;

    @Autowired
    private OphthalmologyImageGroupRepository ophthalmologyImageGroupRepository;

    @Autowired
    private DicomSettingsService dicomSettingsService;

    @Autowired
    private DicomConfiguation dicomConfiguation;

    /**
     * DICOM DA format of eight digits, year then month then day; used only by parseBirthday.
     */
    private SimpleDateFormat dicomDateFormat = new SimpleDateFormat("yyyyMMdd");

    public void startDicomServer() throws IOException, GeneralSecurityException {
        if (dicomServer == null) {
            dicomServer = new DicomServer(dicomSettingsService, dicomConfiguation);
            // Handlers are registered before binding, so objects stored right after launch already
            // reach them.
            dicomServer.setDocumentHandler(this::handleDocument);
            dicomServer.setOphthalmologyImageHandler(this::handleOphthalmologyImage);
            dicomServer.launch();
        } else {
            // Rebinds with the AET, hostname and port read afresh from settings and configuration.
            dicomServer.restart();
        }
    }

    public void stopDicomServer() {
        if (dicomServer != null) {
            dicomServer.stop();
        }
    }

    /**
     * Patient lookup runs outside the try, so an exception there leaves this method, while any
     * failure while storing the document is only logged.
     */
    private void handleDocument(Attributes headers, byte[] document) {
        Patient cubePatient = findOrCreatePatient(headers);

        try {
            String mimeType = headers.getString(Tag.MIMETypeOfEncapsulatedDocument);
            // The MIME type is taken straight from the header; DicomServer calls this handler only
            // when that tag is present.
            CubeFile cubeFile = cubeFileService.createNewCubeFile(document, mimeType);
            OphthalmologyDocument ophthalmologyDocument = ophthalmologyDocumentService.createDocumentFromCubeFile(cubeFile);
            ophthalmologyDocument.setPatient(cubePatient);
            ophthalmologyDocument.setCreatedAt(new Date());
            ophthalmologyDocument.setOphthalmologyDataType(OphthalmologyDataType.DOCUMENT);
            ophthalmologyDocumentRepository.saveAndFlush(ophthalmologyDocument);
        }
        catch (Exception e) {
            logger.error("Failed to import document from dicom c-store request: ", e);
        }
    }

    /**
     * Treats red as y, green as v and blue as u and converts them with limited-range YCbCr
     * coefficients. Example: y=235 and u=v=128 give 1.164*219 = 254.9, truncated to 254 on all
     * three channels; y=16 gives black.
     */
    private BufferedImage convertToRGB(BufferedImage image) {
        BufferedImage rgbImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);

        for(int h=0;h<image.getHeight();h++) {
            for(int w=0;w<image.getWidth();w++) {
                Color clr = new Color(image.getRGB(w,h));
                int y = clr.getRed();
                int v = clr.getGreen();
                int u = clr.getBlue();

                // Values below 16 are raised to 16, so the 1.164*(y-16) term never goes negative.
                y = (y < 16) ? 16 : y;
                int r = (int)(1.164f*(y-16)+1.596f*(v-128));
                int g = (int)(1.164f*(y-16)-0.813f*(v-128)-0.391f*(u-128));
                int b = (int)(1.164f*(y-16)+2.018f*(u-128));

                // Clamps to 0..255 because Color rejects out-of-range components; for example,
                // y=255 and v=255 give r = 278.2 + 202.7 = 480, which is stored as 255.
                r = r < 0 ? 0 : (r > 255 ? 255 : r);
                g = g < 0 ? 0 : (g > 255 ? 255 : g);
                b = b < 0 ? 0 : (b > 255 ? 255 : b);

                rgbImage.setRGB(w, h, new Color(r, g, b).getRGB());
            }
        }

        return rgbImage;
    }

    /**
     * Stores every frame the reader exposes as a separate JPEG image in the series' image group.
     * The reader was pointed at the stored file by DicomServer and must be fully read before this
     * returns, because that stream closes afterwards.
     */
    private void handleOphthalmologyImage(Attributes headers, ImageReader imageReader) {
        Patient cubePatient = findOrCreatePatient(headers);

        try {
            // Passing true lets the reader search the stream for the count; an IOException here
            // skips the whole object through the outer catch.
            int numberOfImages = imageReader.getNumImages(true);

            if (numberOfImages < 1) {
                logger.info("No images found, skipping import");
                return;
            }

            String seriesUid = headers.getString(Tag.SeriesInstanceUID);
            // The group is saved before any frame so each image can refer to it; the patient and
            // description are overwritten on every store in the series.
            OphthalmologyImageGroup imageGroup = getOrCreateOphthaImageGroup(cubePatient, seriesUid);
            imageGroup.setPatient(cubePatient);
            String description = headers.getString(Tag.SeriesDescription);
            imageGroup.setDescription(description);
            ophthalmologyImageGroupRepository.saveAndFlush(imageGroup);

            // Each frame has its own try, so a failing frame is logged and the remaining frames
            // are still imported.
            for (int i = 0; i < numberOfImages; i++) {
                try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                    BufferedImage image = imageReader.read(i);
                    ColorModel colorModel = image.getColorModel();

                    // ImageType is non-null here because DicomServer calls this handler only when
                    // it is present; only three-component images whose ImageType string equals
                    // DERIVED get the channel conversion.
                    if (colorModel.getNumComponents() == 3 && headers.getString(Tag.ImageType).equals("DERIVED")) {
                        logger.info("Converting to in RGB");
                        image = convertToRGB(image);
                    }

                    // Every frame is re-encoded as JPEG, whatever its source format, and stored
                    // with that MIME type.
                    ImageIO.write(image, "jpeg", baos);

                    CubeFile cubeFile = cubeFileService.createNewCubeFile(baos.toByteArray(), "image/jpeg");
                    OphthalmologyImage cubeImage = ophthalmologyImageService.createOphthalmologyImageFromCubeFile(cubeFile);
                    cubeImage.setOphthalmologyImageGroup(imageGroup);
                    String ocularPosition = headers.getString(Tag.ImageLaterality);
                    // Laterality comes from the object header, so all frames of one object get the
                    // same eye.
                    cubeImage.setOcularPosition(parseOcularPosition(ocularPosition));
                    cubeImage.setCreatedAt(new Date());
                    // The image type is fixed as OCT for every accepted SOP class.
                    cubeImage.setOphthalmologyImageType(OphthalmologyImageType.OCT);
                    ophthalmologyImageRepository.saveAndFlush(cubeImage);
                }
                catch (Exception e) {
                    logger.error("Failed to import ophthalmologyimage from dicom: ", e);
                }
            }
        } catch (IOException e) {
            logger.error("Failed to read ophthalmologyimage from dicom: ", e);
        }
    }

    /**
     * Reuses a group only when exactly one of the patient's groups carries this series UID; with
     * none or several matches, a new group is made. Without a series UID, every object gets a new
     * group with no UID.
     */
    private OphthalmologyImageGroup getOrCreateOphthaImageGroup(Patient patient, String seriesUid) {
        if (seriesUid == null) {
            return new OphthalmologyImageGroup();
        }

        List<OphthalmologyImageGroup> ophthalmologyImageGroups = ophthalmologyImageGroupRepository.findByPatient(patient)
                .stream()
                .filter(group -> seriesUid.equals(group.getDicomSeriesUid()))
                .collect(Collectors.toList());

        if (ophthalmologyImageGroups.size() == 1) {
            return ophthalmologyImageGroups.get(0);
        }
        else {
            OphthalmologyImageGroup ophthalmologyImageGroup = new OphthalmologyImageGroup();
            ophthalmologyImageGroup.setDicomSeriesUid(seriesUid);
            return ophthalmologyImageGroup;
        }
    }

    private BufferedImage convert(BufferedImage image) {
        ColorModel cm = image.getColorModel();

        if (cm instanceof DirectColorModel) {
            logger.info("-> Direct color model");
            return image;
        }

        if (cm instanceof PaletteColorModel) {
            logger.info("-> Palette color model");
            return ((PaletteColorModel) cm).convertToIntDiscrete(image.getRaster());
        }

        BufferedImage convertedImage = new BufferedImage(
                image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Draw the image into an RGB context
        Graphics graphics = convertedImage.getGraphics();
        try {
            graphics.drawImage(image, 0, 0, null);
        } finally {
            graphics.dispose();
        }
        return convertedImage;
    }

    /**
     * Matches only by external patient number. An existing patient is returned as is, so the name,
     * sex and birth date in later headers never update it. A new patient is saved at once so that
     * documents and groups can reference it.
     */
    private Patient findOrCreatePatient(Attributes headers) {
        String patientId = headers.getString(Tag.PatientID);
        String birthday = headers.getString(Tag.PatientBirthDate);
        String sex = headers.getString(Tag.PatientSex);
        String name = headers.getString(Tag.PatientName);

        Patient patientById = patientRepository.findByExternalPatientNumber(patientId);
        Patient patient;

        if (patientById == null) {
            patient = new Patient();
            patient.setExternalPatientNumber(patientId);
            patient.setBirthday(parseBirthday(birthday));
            patient.setGender(parseGender(sex));
            // parseName returns the given name at index 0 and the surname at index 1.
            String[] names = parseName(name);
            patient.setGivenname(names[0]);
            patient.setSurname(names[1]);
            patient.setLastViewed(new Date());
            patientRepository.saveAndFlush(patient);
        } else {
            patient = patientById;
        }
        return patient;
    }

    /**
     * Maps ImageLaterality L and R to the two eyes; null, B or any other value gives UNKNOWN.
     */
    private OphthalmologyOcularPosition parseOcularPosition(String position) {
        if (position == null) {
            return OphthalmologyOcularPosition.UNKNOWN;
        }

        switch (position) {
            case "L":
                return OphthalmologyOcularPosition.OCULUS_SINISTER;
            case "R":
                return OphthalmologyOcularPosition.OCULUS_DEXTER;
            default:
                return OphthalmologyOcularPosition.UNKNOWN;
        }
    }

    /**
     * Null or unparsable values give a null birthday instead of failing the import.
     */
    private Date parseBirthday(String birthday) {
        if (birthday == null) {
            return null;
        }

        try {
            return dicomDateFormat.parse(birthday);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Only the codes M and F are mapped; O, an empty string or null give UNKNOWN.
     */
    private Gender parseGender(String gender) {
        if (gender == null) {
            return Gender.UNKNOWN;
        }

        switch (gender) {
            case "M":
                return Gender.MALE;
            case "F":
                return Gender.FEMALE;
            default:
                return Gender.UNKNOWN;
        }
    }

    /**
     * A caret-separated value "Family^Given^..." gives surname "Family" and given name "Given".
     * Otherwise splits at the last space: "A B C" gives given name "A B" and surname "C". With no
     * space the whole string is the given name. null gives two empty strings.
     */
    private String[] parseName(String name) {
        if (name == null) {
            return new String[] { "", "" };
        }

        if (name.indexOf('^') != -1) {
            // String.split drops trailing empty parts, so "Doe^" yields only "Doe", and the length
            // checks give an empty given name.
            String[] parts = name.split("\\^");
            String family = parts.length > 0 ? parts[0] : "";
            String given = parts.length > 1 ? parts[1] : "";
            // Given name first, matching how findOrCreatePatient reads the two entries.
            return new String[] { given, family };
        }

        int lastWhitespace = name.lastIndexOf(' ');

        if (lastWhitespace == -1) {
            return new String[] { name, "" };
        }

        String[] names = new String[2];
        names[0] = name.substring(0, lastWhitespace);
        names[1] = name.substring(lastWhitespace + 1);

        return names;
    }
}
