package cylelor.anonymizer;

import com.github.javafaker.Faker;

import cylelor.model.image.Avatar;
import cylelor.model.patient.Patient;
import cylelor.repository.image.AvatarRepository;
import cylelor.repository.patient.PatientRepository;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.slf4j.Logger;

/**
 * Each method replaces one aspect of a patient, so callers choose which fields to anonymize.
 */
public class PatientAnonymizer {
    
    private final Logger log;
    private final AvatarRepository avatarRepository;  
    private final PatientRepository patientRepository;
    private final Random random = new Random();
    private final Faker faker;  
    
    public PatientAnonymizer(Faker faker, Logger log, AvatarRepository avatarRepository, PatientRepository patientRepository)
    {
        this.faker = faker;
        this.log = log;
        this.avatarRepository = avatarRepository;
        this.patientRepository = patientRepository;
    }

    /**
     * Change birthday to be within half a year of the previous date.
     * 
     * @param oldBirthday Original birthday
     * 
     * @return Birthday that is close to the original one
     */
    public Date approximateBirthday(Date oldBirthday) {
        int sign = random.nextInt(2) * 2 - 1; // 0 or 1, map to -1 or +1
        // The offset is never zero, so the birthday always changes. For example, nextInt gives 41
        // and sign is -1, which yields 42 days earlier.
        int offset = (random.nextInt(183) + 1) * sign; // [ -183, -1] | [1, 183]
        // Joda adds calendar days, so month and year rollover is handled.
        return new DateTime(oldBirthday).plusDays(offset).toDate();
    }    
    
    public static String[] titleVariants = new String[] { "Dr.", "Prof. Dr.", " ", "" };

    /**
     * Overwrite cellphone number with some random value.
     * 
     * @param patient The patient of which the cellphone number is to be replaced
     */
    public void fakeCellPhoneNumber(Patient patient) {
        patient.setCellPhoneNumber(faker.phoneNumber().cellPhone());        
    }

    /**
     * Overwrite phone number with some random value.
     * 
     * @param patient The patient of which the phone number is to be replaced
     */
    public void fakePhoneNumber(Patient patient) {                
        patient.setPhoneNumber(faker.phoneNumber().phoneNumber());
    }

    /**
     * Overwrite the email with some random value.
     * 
     * @param patient The patient of which the email is to be replaced
     */
    public void fakeEmail(Patient patient) {                
        patient.setEmail(faker.internet().emailAddress());
    }

    /**
     * Overwrite the note of a patient with some random text.
     * 
     * @param patient The patient of which the note property is to be replaced
     */
    public void fakeNote(Patient patient) {
        patient.setNote(faker.hitchhikersGuideToTheGalaxy().quote());
    }

    /**
     * Replace the picture.
     * 
     * @param patient The patient, whose avatar is to be replaced
     */
    public void fakeAvatar(Patient patient) {
        Avatar avatar = patient.getAvatar();
        if(avatar != null) //is there an avatar?
        {
            // The patient is saved without its avatar before the avatar is deleted, so no stored
            // patient still points at the removed avatar.
            patient.setAvatar(null);
            //this is a special type of saving
            patientRepository.saveAndFlush(patient);
            avatarRepository.delete(avatar);
        }        
    }

    /**
     * Set a set of suitable dates
     * 
     * @param patient Patient whose dates are to be replaced
     */
    public void fakeDates(Patient patient) {
        Date today = Calendar.getInstance().getTime();
        // Each date is drawn between the previous one and today, which keeps created, then
        // updated, then lastViewed in order. Created lies within the last 10000 days.
        Date created = faker.date().past(10000, TimeUnit.DAYS);
        Date updated = faker.date().between(created, today);
        Date lastViewed = faker.date().between(updated, today);
        // The check demands strict ordering but only logs; the dates are stored even when it
        // fails.
        if(!(created.before(updated) && updated.before(lastViewed))) log.error("Error in fake date generation.");
        patient.setCreatedAt(created);
        patient.setUpdatedAt(updated);
        patient.setLastViewed(lastViewed);
    }

    /**
     * A null patient is only logged. Otherwise gender, birthday and address must be non-null, or
     * the calls below throw.
     */
    public void logEntry(Patient patient) {
        if (patient == null) {
            log.debug("Something's wrong -- empty patient supplied...");
        } else {
            log.debug("> Surname, Givenname, Gender, Title, Birthday:");
            log.debug(String.join(", ", "   > " + patient.getSurname(), String.valueOf(patient.getGivenname()), String.valueOf(patient.getGender().toString()), String.valueOf(patient.getTitle()), String.valueOf(patient.getBirthday().toString())));
            log.debug("> Address (3 lines, zipcode, city):");
            log.debug("   > " + patient.getAddress().getLine1());
            log.debug("   > " + patient.getAddress().getLine2());
            log.debug("   > " + patient.getAddress().getLine3());
            log.debug("   > " + patient.getAddress().getPostalCode());
            log.debug("   > " + patient.getAddress().getCity());
            log.debug("> Cell phone, phone, email:");
            log.debug(String.join(", ", "   > " + patient.getCellPhoneNumber(), patient.getPhoneNumber(), patient.getEmail()));
            log.debug("> Note:");
            log.debug("   > " + patient.getNote());
            log.debug("> Created, updated, last viewed");
            log.debug(String.join(", ", "   > " + patient.getCreatedAt(), String.valueOf(patient.getUpdatedAt()), String.valueOf(patient.getLastViewed())));

        }
    }
}
