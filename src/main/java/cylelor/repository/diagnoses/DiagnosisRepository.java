/*
 * Spring Data REST repository for diagnoses; only the search by group and short text is published,
 * and the other lookups serve server code.
 */
package cylelor.repository.diagnoses;

import cylelor.model.diagnoses.Diagnosis;
import cylelor.model.diagnoses.DiagnosisGroup;
import cylelor.repository.BaseRepository;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;
import org.springframework.data.rest.core.annotation.RestResource;

@RepositoryRestResource(collectionResourceRel = "diagnoses", path = "diagnoses")
public interface DiagnosisRepository extends BaseRepository<Diagnosis> {
	List<Diagnosis> findAllByDiagnosisGroupAndShortText(@Param("diagnosisGroup") DiagnosisGroup diagnosisGroup,
			@Param("shortText") String shortText);

	@RestResource(exported = false)
	Diagnosis findOneByDiagnosisGroupAndCode(@Param("diagnosisGroup") DiagnosisGroup diagnosisGroup,
			@Param("code") String code);

	/**
	 * Counts rows in the patient_image_diagnosis link table for this diagnosis, giving how many
	 * patient images carry it.
	 */
	@RestResource(exported = false)
	@Query(value = "SELECT count(*) FROM patient_image_diagnosis WHERE diagnosis_identifier=:diagnosis", nativeQuery = true)
	int countPatientImages(@Param("diagnosis") Diagnosis diagnosis);

	/**
	 * Each argument is tested as a case-insensitive substring of its own column and the three
	 * tests are ORed, so passing one term three times searches all fields.
	 */
	@RestResource(exported = false)
	List<Diagnosis> findAllByCodeIgnoreCaseContainingOrShortTextIgnoreCaseContainingOrLongTextIgnoreCaseContaining(
			String code, String shortText, String longText);
}
