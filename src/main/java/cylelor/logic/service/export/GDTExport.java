/*
 * Turns patient images into GDT records of type 6310 and queues them, wrapped in GDT files, with
 * GDTWorker for output. Exports can start from a patient, from a list of image groups or from a
 * single image. Each overload taking a locale string falls back to "en" and then calls its Locale
 * counterpart. Every image becomes one record holding the patient data, the image group id as a
 * category, a data file written through GDTOutput, descriptions as findings, and diagnoses. Group
 * exports combine all records into a single file.
 */
package cylelor.logic.service.export;

import cylelor.logic.service.export.gdt.GDTDatensatz;
import cylelor.logic.service.export.gdt.GDTDatensatzUntersuchungUebermitteln;
import cylelor.logic.service.export.gdt.GDTFile;
import cylelor.logic.service.export.gdt.GDTOutput;
import cylelor.logic.service.export.gdt.GDTSatzart;
import cylelor.logic.service.export.gdt.GDTWorker;
import cylelor.logic.service.image.CubeFileService;
import cylelor.model.common.Address;
import cylelor.model.diagnoses.Diagnosis;
import cylelor.model.patient.Patient;
import cylelor.model.patientimage.ImageGroup;
import cylelor.model.patientimage.PatientImage;
import cylelor.repository.image.Imageable;
import cylelor.repository.patientimage.ImageGroupRepository;
import cylelor.utils.TextHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.springframework.context.MessageSource;
import org.springframework.stereotype.Service;

@Service
public class GDTExport {

    private MessageSource messageSource;

    private GDTWorker gdtWorker;

    private GDTOutput gdtOutput;

    private CubeFileService cubeFileService;

    private ImageGroupRepository imageGroupRepository;

    public void exportPatientImageGroups(Patient patient, String sLocale) throws Exception {
        // A null or empty locale string becomes "en". Otherwise the string is passed straight to
        // the Locale constructor, for example "de".
        sLocale = TextHelper.isNotNullOrEmpty(sLocale) ? sLocale : "en";
        exportPatientImageGroups(patient, new Locale(sLocale));
    }

    public void exportPatientImageGroups(Patient patient, Locale locale) throws Exception {
        // All image groups of the patient end up in one GDT file.
        exportImageGroups(imageGroupRepository.findByPatient(patient), locale);
    }

    public void exportImageGroups(List<ImageGroup> imageGroups, String sLocale) throws Exception {
        sLocale = TextHelper.isNotNullOrEmpty(sLocale) ? sLocale : "en";
        exportImageGroups(imageGroups, new Locale(sLocale));
    }

    public void exportImageGroups(List<ImageGroup> imageGroups, Locale locale) throws Exception {
        List<GDTDatensatz> lst = new ArrayList<>();
        for (ImageGroup imageGroup: imageGroups) {
            // Records from every group are collected into one list, so a group with no images adds
            // nothing. An empty group list still reaches createNewGDTFile with an empty list.
            lst.addAll(convertImagesToDatensaetzen(imageGroup.getPatientImages(), locale));
        }
        GDTFile gdtFile = gdtOutput.createNewGDTFile(lst);

        // The file is queued only after every record was built. An exception for any image aborts
        // the export before anything is queued.
        gdtWorker.addOutgoingFile(gdtFile);
    }

    public void exportSingleImage(PatientImage patientImage, String sLocale) throws Exception {
        sLocale = TextHelper.isNotNullOrEmpty(sLocale) ? sLocale : "en";
        exportSingleImage(patientImage, new Locale(sLocale));
    }

    public void exportSingleImage(PatientImage patientImage, Locale locale) throws Exception {
        GDTDatensatzUntersuchungUebermitteln datensatz = convertImageToDatensatz(patientImage, locale);
        GDTFile gdtFile = gdtOutput.createNewGDTFile(datensatz);
        gdtWorker.addOutgoingFile(gdtFile);
    }

    private void addPatientToDatensatz(GDTDatensatzUntersuchungUebermitteln datensatz, Patient patient) {
        String sPatientenNummer = patient.getExternalPatientNumber();
        // If the external patient number is null or empty, the internal id's string form is used
        // instead.
        if (TextHelper.isNullOrEmpty(sPatientenNummer)) {
            sPatientenNummer = patient.getId().toString();
        }
        datensatz.setPatientenNummer(sPatientenNummer);
        datensatz.setPatientenName(patient.getSurname());
        datensatz.setPatientenVorname(patient.getGivenname());
        datensatz.setPatientenTitel(patient.getTitle());

        datensatz.setPatientenGeburtstag(patient.getBirthday());
        datensatz.setPatientenGeschlecht(patient.getGender());

        Address address = patient.getAddress();
        // Without an address, the street and the postal code/city fields are never set.
        if (address != null) {
            datensatz.setPatientenStrasse(address.getLine());
            datensatz.setPatientenPlzUndWohnort(address.getPostalCode(), address.getCity());
        }
    }

    private List<GDTDatensatzUntersuchungUebermitteln> convertImagesToDatensaetzen(Set<PatientImage> patientImages, Locale locale) throws Exception {
        List<GDTDatensatzUntersuchungUebermitteln> lst = new ArrayList<>();
        for (PatientImage patientImage : patientImages) {
            lst.add(convertImageToDatensatz(patientImage, locale));
        }

        return lst;
    }

    private GDTDatensatzUntersuchungUebermitteln convertImageToDatensatz(PatientImage patientImage, Locale locale) throws Exception {
        // The cast depends on createGDTDatensatz returning this subtype for Satzart 6310.
        GDTDatensatzUntersuchungUebermitteln datensatz = (GDTDatensatzUntersuchungUebermitteln) gdtOutput.createGDTDatensatz(GDTSatzart.DATEN_UNTERSUCHUNG_UEBERMITTELN_6310);
        ImageGroup imageGroup = patientImage.getImageGroup();
        // The patient comes from the image's group, so every image must belong to a group that has
        // a patient.
        addPatientToDatensatz(datensatz, imageGroup.getPatient());
        datensatz.addKategorie("IMAGEGROUP", imageGroup.getId().toString());
        datensatz.setBehandlungsdatum(patientImage.getCreatedAt());

        // For example, an image with id 42 and type PNG yields "42.png".
        String filename = String.format("%1$s.%2$s", patientImage.getId().toString(), getFilenameExtension(patientImage));
        // The image bytes are read from the file store and written out by GDTOutput. The returned
        // path is what the Datei entry records.
        String pfad = gdtOutput.writeDataFile(cubeFileService.getInputStream(patientImage.getFile()), filename);
        // The creation time is formatted through the locale-specific message
        // "image.export.gdtdate".
        String inhalt = messageSource.getMessage("image.export.gdtdate", new Object[] {patientImage.getCreatedAt()}, locale);

        datensatz.addDatei(patientImage.getId().toString(), patientImage.getImageType().toString(), inhalt, pfad);

        // The group description comes first and is repeated on every image of the group, then the
        // image's own description follows. Trimming and then splitting on runs of line breaks
        // means blank lines give no empty findings: "a\n\nb" gives "a" and "b".
        if (TextHelper.isNotNullOrEmpty(patientImage.getImageGroup().getDescription())) {
            String[] descs = patientImage.getImageGroup().getDescription().trim().split("\\R+");
            for (String desc: descs) {
                datensatz.addBefund(desc);
            }
        }
        if (TextHelper.isNotNullOrEmpty(patientImage.getDescription())) {
            String[] descs = patientImage.getDescription().trim().split("\\R+");
            for (String desc: descs) {
                datensatz.addBefund(desc);
            }
        }

        for (Diagnosis diag: patientImage.getDiagnoses()) {
           // Null entries are skipped. Code "A1" with short text "X" gives "A1 - X", and a missing
           // code gives just the short text.
           if (diag == null) {
               continue;
           }
           StringBuilder sbDiag = new StringBuilder();
           if (TextHelper.isNotNullOrEmpty(diag.getCode())) {
               sbDiag.append(diag.getCode()).append(" - ");
           }
           sbDiag.append(diag.getShortText());
           datensatz.addDiagnose(sbDiag.toString());
        }

        return datensatz;
    }

    private String getFilenameExtension(Imageable image) {
        // JPEG, PNG and GIF map to their usual extensions, and any other image type gets "raw".
        switch (image.getImageType()) {
            case JPEG:
                return "jpg";
            case PNG:
                return "png";
            case GIF:
                return "gif";
            default:
                return "raw";
        }
    }

    public GDTExport(final MessageSource messageSource, final GDTWorker gdtWorker, final GDTOutput gdtOutput,
                     final CubeFileService cubeFileService, final ImageGroupRepository imageGroupRepository) {
        this.messageSource = messageSource;
        this.gdtWorker = gdtWorker;
        this.gdtOutput = gdtOutput;
        this.cubeFileService = cubeFileService;
        this.imageGroupRepository = imageGroupRepository;
    }
}
