package cylelor.repository.patient;

import cylelor.model.patient.Patient;
import cylelor.repository.BaseRepository;

import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.transaction.Transactional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;
import org.springframework.data.rest.core.annotation.RestResource;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Exposed under "/patients", the same path PatientLastViewedUpdateRequestFilter watches.
 */
@RepositoryRestResource(collectionResourceRel = "patients", path = "patients")
public interface PatientRepository extends BaseRepository<Patient> {

	/**
	 * Both name orders are lowercased, so they compare with the lowercased search pattern
	 * regardless of case.
	 */
	static final String dbFirstLastName = "CONCAT(LOWER(p.givenname), ' ', LOWER(p.surname))";
	static final String dbLastFirstName = "CONCAT(LOWER(p.surname), ' ', LOWER(p.givenname))";
	/**
	 * Only lowercase letters are needed, since the name is lowercased first. Hyphens, digits and
	 * punctuation act as separators.
	 */
	static final String allowedLetters = "a-zäöüßàâçéèêëîïôûùüÿñæœ";
	/**
	 * Keeps the first two name parts and turns each into a prefix pattern, e.g. "Anna Maria Meier"
	 * becomes "anna% maria%" and "Meier, Anna" becomes "meier% anna%". find() tests this against
	 * both name orders, so any further parts are dropped.
	 */
	static final String cleanName = "REGEXP_REPLACE(LOWER(:name), '[^" + allowedLetters
			+ "]*((^|\\s)([" + allowedLetters + "]*))[^" + allowedLetters + "]*((^|\\s)([" + allowedLetters + "]*)).*', '\\3% \\6%')";

	@Override
	@Query("SELECT p FROM Patient p WHERE p.identifier = :id")
	public Optional<Patient> findById(@Param("id") UUID id);

	@Override
	@Query("SELECT p FROM Patient p")
	public Page<Patient> findAll(Pageable pageable);

	@Query("SELECT p FROM Patient p")
	public List<Patient> listPatients();
	
	/**
	 * Substring match. An empty name gives '%%' and so matches every non-null surname.
	 */
	@Query("SELECT p FROM Patient p WHERE LOWER(p.surname) LIKE '%' || LOWER(:name) || '%'")
	public Page<Patient> findBySurname(@Param("name") String name, Pageable pageable);
	

	 // This query only allows up to two name parts (not more!)
	@Query(
			// select all patient where the name matches either the database's first/last or last/first name;
			// the name in parameter ":name" is cleaned, so that all non allowed letter got removed and that
			// no name contains more than two combinations.
			"SELECT p FROM Patient p WHERE ("
			// candidate 1: the name given here, reduced to 1st and 2nd part matches the database's combination firstname surname
			+ "(" + dbFirstLastName + " like " + cleanName
			+ ") OR "
			// candidate 2: the name given here, reduced to 1st and 2nd part matches the database's combination surname firstname
			+ "(" + dbLastFirstName + " like " + cleanName
			+ ")"
			// search using a LIKE pattern of ignore case names (cleaned beforehand)
			+ ")")
	public Page<Patient> find(@Param("name") String name, Pageable pageable);

	/**
	 * Returns null when nothing matches. More than one match makes Spring Data throw.
	 */
	@Query("SELECT p FROM Patient p WHERE p.externalPatientNumber = :extnumber")
	public Patient findByExternalPatientNumber(@Param("extnumber") String extnumber);

	/**
	 * Same lookup in native SQL, kept out of the REST API.
	 */
	@RestResource(exported = false)
	@Query(value = "SELECT * FROM patient p WHERE p.external_patient_number = :extnumber", nativeQuery = true)
	public Patient findByExternalPatientNumberNative(@Param("extnumber") String extnumber);
	
	/**
	 * Names match as substrings, the birthday exactly. The REST search takes an ISO date such as
	 * "1980-05-17".
	 */
	@Query("SELECT p FROM Patient p WHERE LOWER(p.givenname) LIKE '%' || LOWER(:givenname) || '%'"
			+" AND LOWER(p.surname) LIKE '%' || LOWER(:surname) || '%' AND p.birthday = :birthday")
	public List<Patient> findByGivennameAndSurnameAndBirthday(@Param("givenname") String givenname, @Param("surname") String surname,
	@Param("birthday") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) Date birthday);


	/**
	 * Native bulk delete of every patient row. It bypasses JPA cascades and clears the persistence
	 * context afterwards.
	 */
	@RestResource(exported = false)
	@Transactional
	@Modifying(clearAutomatically = true)
	@Query(value = "DELETE FROM patient", nativeQuery = true)
	public void cleanup();

	/**
	 * Native SQL reads the table directly, so rows flagged deleted are returned.
	 */
	@Query(value="SELECT * FROM patient WHERE deleted=true", nativeQuery = true)
	public List<Patient> findAllDeletedPatients();

}
