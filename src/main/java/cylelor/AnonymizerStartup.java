/*
 * Under the "anonymize" profile, this component rewrites personal data in the database once during
 * startup and then ends the process. The constructor builds every anonymizer helper around a
 * single Faker with a fixed seed and a German locale, so all of them draw from one random
 * sequence. The @PostConstruct method then loads all patients and employees. It shuffles the
 * patients' real names among themselves, replaces their other fields with fake values and saves
 * each patient. Next it fakes each employee and the first employee's operating site, and finally
 * calls System.exit.
 */
package cylelor;

import com.github.javafaker.Faker;

import cylelor.anonymizer.AddressAnonymizer;
import cylelor.anonymizer.Anonymizer;
import cylelor.anonymizer.EmployeeAnonymizer;
import cylelor.anonymizer.OperatingSiteAnonymizer;
import cylelor.anonymizer.PatientAnonymizer;
import cylelor.model.common.Gender;
import cylelor.model.employee.Employee;
import cylelor.model.patient.Patient;
import cylelor.repository.employee.EmployeeRepository;
import cylelor.repository.image.AvatarRepository;
import cylelor.repository.operatingsite.OperatingSiteRepository;
import cylelor.repository.patient.PatientRepository;
import cylelor.repository.patientimage.ImageRepository;

import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Profile;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Component;

/**
 * Main class of the anonymizing application.
 *
 * @see Anonymizer
 */
@Component
@Profile("anonymize")
public class AnonymizerStartup {

	private final Logger log = LoggerFactory.getLogger(AnonymizerStartup.class);

	/**
	 * Built in the constructor rather than injected, so each helper receives the shared Faker and
	 * this class's logger.
	 */
	private final Anonymizer anon;
	private final AddressAnonymizer addressAnon;
	private final EmployeeAnonymizer employeeAnon;
	private final OperatingSiteAnonymizer operatingSiteAnon;
	private final PatientAnonymizer patientAnon;

	private final PatientRepository patientRepository;
	private final EmployeeRepository employeeRepository;

	@Autowired
	private ApplicationContext applicationContext;
	@Autowired
	private ApplicationContextTool applicationContextTool;

	/**
	 * The image, avatar and operating-site repositories and the password encoder are only passed
	 * on to the anonymizers; the patient and employee repositories are also kept for loading and
	 * saving in anonymize().
	 */
	public AnonymizerStartup(
			AvatarRepository avatarRepository,
			ImageRepository imageRepository,
			OperatingSiteRepository operatingSiteRepository,
			EmployeeRepository employeeRepository,
			PatientRepository patientRepository,
			PasswordEncoder passwordEncoder) {

		this.patientRepository = patientRepository;
		this.employeeRepository = employeeRepository;

		// Seed 2 makes the Random produce the same sequence on every run, so the same data
		// processed in the same order gets the same fake values.
		Faker faker = new Faker(new Locale("de"), new Random(2L));

		this.anon = new Anonymizer(faker);
		this.addressAnon = new AddressAnonymizer(faker);

		this.operatingSiteAnon = new OperatingSiteAnonymizer(faker, log, addressAnon, imageRepository, operatingSiteRepository);
		this.patientAnon = new PatientAnonymizer(faker, log, avatarRepository, patientRepository);
		this.employeeAnon = new EmployeeAnonymizer(faker, log, employeeRepository, passwordEncoder);
	}

	/**
	 * Anonymize patients, employees and related objects.
	 */
	@PostConstruct
	public void anonymize() {

		log.debug("AnonymizerApplication: starting...");

		// make sure the ApplicationContextTool holds an application context
		applicationContextTool.setApplicationContext(applicationContext);

		List<Patient> patients = patientRepository.listPatients();
		List<Employee> employees = employeeRepository.listEmployees();

		// There are two separate index arrays, so a patient's new surname and new given name come
		// from independently chosen original patients; every index must lie in
		// 0..patients.size()-1 because it indexes the arrays built below.
		int[] randomIndicesSurname = anon.getPermutationArray(patients.size());
		int[] randomIndicesGivenname = anon.getPermutationArray(patients.size());

		log.debug("Anonymizing patients and deleting avatars...");

		// the original names and genders, read before any patient is overwritten
		String[] surnames = patients.stream().map(Patient::getSurname).toArray(String[]::new);
		String[] givennames = patients.stream().map(Patient::getGivenname).toArray(String[]::new);
		Gender[] genders = patients.stream().map(Patient::getGender).toArray(Gender[]::new);

		for (int i = 0; i < patients.size(); i++) {

			Patient patient = patients.get(i);

			// Only the first patient is logged, before and after, as a sample; with no patients
			// the loop and both logs are skipped.
			if (i == 0) {
				log.debug("Sample entry before anonymization:");
				patientAnon.logEntry(patient);
			}

			patient.setSurname(surnames[randomIndicesSurname[i]]);
			patient.setGivenname(givennames[randomIndicesGivenname[i]]);
			// The gender uses the given-name index so it stays the gender of whoever originally
			// had that given name; with the surname index a given name and gender could be
			// mismatched.
			patient.setGender(genders[randomIndicesGivenname[i]]);
			patient.setTitle(anon.getRandomEntry(PatientAnonymizer.titleVariants));

			// The new birthday is derived from the patient's current birthday rather than drawn
			// freely.
			patient.setBirthday(patientAnon.approximateBirthday(patient.getBirthday()));

			// Hibernate gives no Address for a patient whose address columns are all empty
			if (patient.getAddress() != null) addressAnon.fakeAddress(patient.getAddress());

			// Each fake method changes the patient object in place; nothing is written until
			// saveAndFlush below.
			patientAnon.fakeCellPhoneNumber(patient);
			patientAnon.fakePhoneNumber(patient);
			patientAnon.fakeEmail(patient);
			patientAnon.fakeNote(patient);
			patientAnon.fakeAvatar(patient);
			patientAnon.fakeDates(patient);

			if (i == 0) {
				log.debug("Sample entry after anonymization:");
				patientAnon.logEntry(patient);
			}

			// The save and flush happen per patient, so each patient is written as soon as it is
			// finished rather than all at the end.
			patientRepository.saveAndFlush(patient);
		}

		log.debug("Anonymizing up to first five employees...");
		log.debug("Number of employees (not counting 'admin' and 'examplecorp') found:");
		log.debug(String.valueOf(employees.size()));

		for (int i = 0; i < employees.size(); i++) {

			Employee employee = employees.get(i);

			if (i == 0) {
				log.debug("Sample entry before anonymization: /////////////////////////////////");
				employeeAnon.logEntry(employee);
			}

			// The operating site is anonymized only once, through the first employee.
			if (i == 0) operatingSiteAnon.fakeOperatingSite(employee.getOperatingSite());

			employeeAnon.fakeEmployee(employee);

			if (i == 0) {
				log.debug("Sample entry after anonymization: /////////////////////////////////");
				employeeAnon.logEntry(employee);
			}

		}

		log.debug("AnonymizerApplication: finished.");
		// Because this runs in @PostConstruct, exiting here ends the JVM during context startup,
		// so the application never goes on to serve requests under this profile.
		System.exit(0);
	}
}
