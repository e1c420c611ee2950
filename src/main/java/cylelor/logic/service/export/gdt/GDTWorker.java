/*
 * Runs GDT import and export on two background threads, each fed by its own LinkedBlockingQueue:
 * addIncomingFile queues a file to parse and addOutgoingFile queues a GDTFile for GDTOutput.
 * afterPropertiesSet starts both threads and destroy interrupts them, so entries are taken only
 * while the threads run. Each parsed record is dispatched by Satzart: a 6300 request looks up the
 * patient and, if found, queues a 6301 reply. A 6301 record creates or updates a patient, and a
 * 6302 record does the same and adds the patient to a worklist for the current day. Other types
 * change nothing.
 */
package cylelor.logic.service.export.gdt;

import cylelor.model.common.Address;
import cylelor.model.patient.Patient;
import cylelor.model.worklist.Worklist;
import cylelor.model.worklist.WorklistEntry;
import cylelor.repository.patient.PatientRepository;
import cylelor.repository.worklist.WorklistEntryRepository;
import cylelor.repository.worklist.WorklistRepository;
import cylelor.utils.TextHelper;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

@Component
public class GDTWorker implements InitializingBean, DisposableBean {

    // both queue threads, interrupted when the context closes
    private final ThreadGroup threads = new ThreadGroup("gdt-worker");

    private final Logger logger = LoggerFactory.getLogger(GDTWorker.class);

    private GDTInput gdtInput;
    private GDTOutput gdtOutput;
    private PatientRepository patientRepository;
    private WorklistRepository worklistRepository;
    private WorklistEntryRepository worklistEntryRepository;

    /**
     * Callers return once the entry is queued. With one consumer thread per queue, incoming files
     * are processed one at a time in arrival order and outgoing files are written in the order
     * queued.
     */
    private final BlockingQueue<QueueIncomingEntry> incomingQueue = new LinkedBlockingQueue<>();
    private final BlockingQueue<QueueOutgoingEntry> outgoingQueue = new LinkedBlockingQueue<>();

    /**
     * Each thread loops on take(). A failure in one file or write is logged and the loop
     * continues, while an InterruptedException from take() ends the thread.
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        // create thread for incoming queue
        new Thread(threads, new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        QueueIncomingEntry entry = incomingQueue.take();
                        File file = entry.getFile();
                        String encoding = entry.getEncoding();

                        try {
                            if (TextHelper.isNotNullOrEmpty(encoding)) {
                                processIncomingFile(file, encoding);
                            } else {
                                processIncomingFile(file);
                            }
                        } catch (Throwable t) {
                            logger.error("Fehler beim Einlesen", t);
                        }
                    }
                } catch (InterruptedException e) {
                    return;
                }
            }
        }).start();


        // create thread for outgoing queue
        new Thread(threads, new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        QueueOutgoingEntry entry = outgoingQueue.take();
                        GDTFile gdtFile = entry.getFile();

                        try {
                            gdtOutput.writeGDTFile(gdtFile);
                        } catch (Throwable t) {
                            logger.error("Fehler beim Schreiben", t);
                        }
                    }
                } catch (InterruptedException e) {
                    return;
                }
            }
        }).start();
    }

    @Override
    public void destroy() throws Exception {
        // Interrupting the group makes a thread blocked in take() throw InterruptedException and
        // return; a thread busy with a file reacts only when it next reaches take() with the
        // interrupt still pending.
        threads.interrupt();
    }


    public void addIncomingFile(final File file) throws Exception {
        addIncomingFile(file, null);
    }

    /**
     * A null or empty encoding makes the worker detect the charset from the file itself before
     * parsing.
     */
    public void addIncomingFile(final File file, final String encoding) throws Exception {
        incomingQueue.put(new QueueIncomingEntry(file, encoding));
    }

    public void addOutgoingFile(final GDTFile file) throws Exception {
        outgoingQueue.put(new QueueOutgoingEntry(file));
    }

    /**
     * Reads the file twice: once to find its declared charset, then to parse it with that charset.
     */
    private void processIncomingFile(final File file) throws Exception {
        processIncomingFile(file, gdtInput.getFileEncoding(file));
    }

    private void processIncomingFile(final File file, final String sEncoding) throws Exception {
        GDTFile gdtFile = gdtInput.parseGDTFile(file, sEncoding);
        logger.info("Verarbeite Datei: " + file.getName());

        // process data
        processImportGDTFile(gdtFile);

        logger.info("Fertig: " + file.getName());
    }

    /**
     * Records whose isValid() is false are skipped. Each cast expects the record object to be the
     * subclass matching its Satzart, and 6310 has no case, so it is ignored.
     */
    private void processImportGDTFile(final GDTFile gdtFile) throws Exception {
        for (GDTDatensatz datensatz : gdtFile.getGDTDatensaetze()) {
            if (!datensatz.isValid()) continue;

            switch (datensatz.getSatzart()) {
                case DATEN_UNTERSUCHUNG_ANZEIGEN_6311:
                    doProcessUntersuchungAnzeigen((GDTDatensatzUntersuchungAnzeigen) datensatz);
                    break;
                case NEUE_UNTERSUCHUNG_ANFORDERN_6302:
                    doProcessUntersuchungAnfordern((GDTDatensatzNeueUntersuchungAnfordern) datensatz);
                    break;
                case STAMMDATEN_ANFORDERN_6300:
                    doProcessStammdatenAnfordern((GDTDatensatzStammdatenAnfordern) datensatz);
                    break;
                case STAMMDATEN_UEBERMITTELN_6301:
                    doProcessStammdatenUebermitteln((GDTDatensatzStammdatenUebermitteln) datensatz);
                    break;
            }
        }
    }

    // processing of incoming data
    private void doProcessStammdatenAnfordern(final GDTDatensatzStammdatenAnfordern datensatz) throws Exception {
        // The requested number is tried first as an external patient number, then as an internal
        // UUID id. Text that is not a UUID makes UUID.fromString throw IllegalArgumentException,
        // which only ends that attempt. When neither lookup finds a patient, no reply is sent.
        Patient patient = patientRepository.findByExternalPatientNumber(datensatz.getPatientenNummer());
        if (patient == null) {
            try {
                patient = patientRepository.findById(UUID.fromString(datensatz.getPatientenNummer())).orElse(null);
            } catch (IllegalArgumentException e) {
                // ignore
            }
        }

        if (patient != null) {
            // create answer
            GDTDatensatzStammdatenUebermitteln patientenDaten = (GDTDatensatzStammdatenUebermitteln) gdtOutput.createGDTDatensatz(
                    GDTSatzart.STAMMDATEN_UEBERMITTELN_6301);

            // The reply carries the number exactly as requested, whichever lookup found the
            // patient; street, postal code and city are set only when the patient has an address.
            patientenDaten.setPatientenNummer(datensatz.getPatientenNummer());
            patientenDaten.setPatientenName(patient.getSurname());
            patientenDaten.setPatientenVorname(patient.getGivenname());
            patientenDaten.setPatientenTitel(patient.getTitle());
            patientenDaten.setPatientenGeburtstag(patient.getBirthday());
            patientenDaten.setPatientenGeschlecht(patient.getGender());

            Address address = patient.getAddress();
            if (address != null) {
                patientenDaten.setPatientenStrasse(address.getLine());
                patientenDaten.setPatientenPlzUndWohnort(address.getPostalCode(), address.getCity());
            }

            // The reply is wrapped into its own GDTFile and written later by the outgoing thread,
            // not within this call.
            addOutgoingFile(gdtOutput.createNewGDTFile(patientenDaten));
        }
    }

    private void doProcessStammdatenUebermitteln(final GDTDatensatzStammdatenUebermitteln datensatz) {
        // The returned patient is unused; only the create-or-update side effect counts, and an
        // ambiguous match saves nothing.
        getOrCreatePatient(datensatz);  // update patient
    }

    private void doProcessUntersuchungAnfordern(final GDTDatensatzNeueUntersuchungAnfordern datensatz) {
        // A null result means several patients matched by name and birthday, and the request is
        // then dropped.
        Patient patient = getOrCreatePatient(datensatz);
        if (patient == null) return;

        // The current date and time serve as the worklist day for both the duplicate check and the
        // new entry.
        Date day = new Date();
        Worklist worklist = null;
        // An alias from the record selects the first worklist with that alias; no alias or no
        // match falls back to the system default worklist.
        String testIdent = datensatz.getTestIdent();

        if (TextHelper.isNotNullOrEmpty(testIdent)) {
            List<Worklist> lst = worklistRepository.findByAlias(testIdent);
            if (!lst.isEmpty()) {
                worklist = lst.get(0);
            }
        }

        if (worklist == null) {
            worklist = worklistRepository.getSystemDefaultWorklist();
        }

        // A patient already listed on this worklist for this day is not added again; the else
        // branch only logs.
        List<WorklistEntry> lst = worklistEntryRepository.findAllByWorklistAndPatientAndDay(worklist, patient, day);
        if (lst.isEmpty()) {
            // add patient to worklist
            WorklistEntry entry = new WorklistEntry();
            entry.setDay(day);
            entry.setPatient(patient);
            entry.setWorklist(worklist);

            // The new entry goes one past the highest position findMaxPosition reports for this
            // day and worklist with the FALSE flag, or to 1 when it reports null; a result of 2
            // gives position 3.
            Integer nPos = worklistEntryRepository.findMaxPosition(day, worklist, Boolean.FALSE);
            entry.setPos((nPos == null ? 1 : nPos + 1));

            worklistEntryRepository.save(entry);

            // Every done entry of the day then moves one place back. Sorting by pos descending
            // raises each entry into the slot the previous one just left: done entries at 3 and 4
            // become 4 and 5, with 4 moved first.
            Sort sort = Sort.by(new Sort.Order(Sort.Direction.DESC, "pos"));
            for (WorklistEntry doneEntry : worklistEntryRepository.findAllByDayAndWorklistAndDoneIsTrue(day, worklist, sort)) {
                doneEntry.setPos(doneEntry.getPos() + 1);
                worklistEntryRepository.save(doneEntry);
            }

            worklistEntryRepository.flush();

        } else {
            logger.info("Patient '" + patient.getExternalPatientNumber() + "' is already on worklist '" + worklist.getName() + "' for '" + DateFormat.getDateInstance().format(day) + "'");
        }
    }

    private void doProcessUntersuchungAnzeigen(final GDTDatensatzUntersuchungAnzeigen datensatz) {
    }


    // helper / utility functions

    @SuppressWarnings("Duplicates")
    private Patient getOrCreatePatient(final GDTDatensatz datensatz) {
        // Lookup order is external patient number, then the number parsed as an internal UUID id,
        // then findByExternalPatientNumberNative; an empty number skips all three. Failing those,
        // a search by given name, surname and birthday decides. No match creates a new patient,
        // and a single match without an external number is adopted and given this number. A single
        // match that already has one also leads to a new patient, and more than one match returns
        // null without saving.
        Patient patient = null;

        String patientenNummer = datensatz.getPatientenNummer();
        String surname = datensatz.getPatientenName();
        String givenname = datensatz.getPatientenVorname();
        Date birthday = datensatz.getPatientenGeburtstag();

        if (TextHelper.isNotNullOrEmpty(patientenNummer)) {
            patient = patientRepository.findByExternalPatientNumber(patientenNummer);
            if (patient == null) {
                try {
                    patient = patientRepository.findById(UUID.fromString(patientenNummer)).orElse(null);
                } catch (IllegalArgumentException e) {
                    // ignore
                }

                // try again with native query
                if (patient == null) {
                    patient = patientRepository.findByExternalPatientNumberNative(patientenNummer);
                }
            }
        }

        if (patient == null) {
            List<Patient> listPatients = patientRepository.findByGivennameAndSurnameAndBirthday(givenname, surname, birthday);
            switch (listPatients.size()) {
                case 0:
                    // leave patient == null -> create new patient entry
                    break;
                case 1:
                    Patient matchedPatient = listPatients.get(0);
                    if (TextHelper.isNullOrEmpty(matchedPatient.getExternalPatientNumber())) {
                        logger.info(String.format("Patients found for: givenname=%s, surname=%s, birthday=%tF, updating data with external number: %s", givenname, surname, birthday, patientenNummer));
                        patient = matchedPatient;
                        patient.setExternalPatientNumber(patientenNummer);
                    } else {
                        // new patient with external id has same name and birthday
                        // do nothing. Create a new Patient
                    }
                    break;
                default:
                    logger.warn(String.format("Multiple patients found for: givenname=%s, surname=%s, birthday=%tF", givenname, surname, birthday));
                    return null;
            }
        }

        if (patient == null) {
            patient = new Patient();
            // A new patient gets the record's number as external number, which is null or empty
            // when the record had none.
            patient.setExternalPatientNumber(patientenNummer);
        }

        // Whichever patient was found, name, birthday, gender, title and a freshly built address
        // are taken from the record, replacing stored values, and the patient is marked not
        // deleted.
        patient.setSurname(surname);
        patient.setGivenname(givenname);
        patient.setBirthday(birthday);
        patient.setGender(datensatz.getPatientenGeschlecht());
        patient.setTitle(datensatz.getPatientenTitel());

        Address address = new Address();
        address.setCity(datensatz.getPatientenWohnort());
        address.setPostalCode(datensatz.getPatientenPlz());
        address.setLine1(datensatz.getPatientenStrasse());
        patient.setAddress(address);
        patient.setDeleted(false);
        // saveAndFlush writes at once, and its return value, not the object passed in, is handed
        // back.
        patient = patientRepository.saveAndFlush(patient);
        return patient;
    }

    /**
     * Pairs a queued file with an optional charset name, where null or empty means detect it from
     * the file.
     */
    private static class QueueIncomingEntry {
        private File file;
        private String encoding;

        public QueueIncomingEntry(final File file, final String encoding) {
            this.file = file;
            this.encoding = encoding;
        }

        public File getFile() {
            return file;
        }

        public String getEncoding() {
            return encoding;
        }
    }

    private static class QueueOutgoingEntry {
        private GDTFile file;

        public QueueOutgoingEntry(final GDTFile file) {
            this.file = file;
        }

        public GDTFile getFile() {
            return file;
        }
    }

    /**
     * All collaborators arrive through the constructor, so they are set before afterPropertiesSet
     * starts the threads that use them.
     */
    public GDTWorker(final GDTInput gdtInput,
                     final GDTOutput gdtOutput,
                     final PatientRepository patientRepository,
                     final WorklistRepository worklistRepository,
                     final WorklistEntryRepository worklistEntryRepository) {
        this.gdtInput = gdtInput;
        this.gdtOutput = gdtOutput;
        this.patientRepository = patientRepository;
        this.worklistRepository = worklistRepository;
        this.worklistEntryRepository = worklistEntryRepository;
    }
}
