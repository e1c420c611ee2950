/*
 * Spring Data REST repository for the diagnosis group tree, publishing the parent-less and by-name
 * searches while the lookups by code range, import ID and keyword stay internal.
 */
package cylelor.repository.diagnoses;

import cylelor.model.diagnoses.DiagnosisGroup;
import cylelor.repository.BaseRepository;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;
import org.springframework.data.rest.core.annotation.RestResource;

@RepositoryRestResource(collectionResourceRel = "diagnosisGroups", path = "diagnosisGroups")
public interface DiagnosisGroupRepository extends BaseRepository<DiagnosisGroup> {

	/**
	 * Root groups are those with no parent.
	 */
	List<DiagnosisGroup> findAllByParentDiagnosisGroupIsNull();

	List<DiagnosisGroup> findAllByName(@Param("name") String name);

	/**
	 * Returns null when no group under that parent has exactly this code range.
	 */
	@RestResource(exported = false)
	DiagnosisGroup findOneByParentDiagnosisGroupAndCodeStartAndCodeEnd(
			@Param("parentDiagnosisGroup") DiagnosisGroup parentDiagnosisGroup, @Param("codeStart") String codeStart,
			@Param("codeEnd") String codeEnd);

	@RestResource(exported = false)
	DiagnosisGroup findOneByImportId(@Param("importid") UUID importId);

	/**
	 * Native PostgreSQL recursion: seeds with diagnosis_search_view rows whose search column
	 * contains the keyword case-insensitively, then repeatedly joins each row's parent from
	 * diagnosis_group until a row has none. A match two levels below a root yields itself, its
	 * parent and the root; DISTINCT merges ancestors shared by several matches.
	 */
	@RestResource(exported = false)
	@Query(value = "WITH RECURSIVE recursive_diagnosis_search_view(identifier, parent_diagnosis_group_identifier, name, code_start, code_end, description, sorting, import_id, import_version, editable)"
			+ " AS (" + "SELECT identifier, parent_diagnosis_group_identifier, name, code_start, code_end,"
			+ " description, sorting, import_id, import_version, editable FROM diagnosis_search_view WHERE search"
			+ " ilike %:keyword% " + "UNION ALL " + "SELECT p.identifier, p.parent_diagnosis_group_identifier,"
			+ " p.name, p.code_start, p.code_end, p.description, p.sorting, p.import_id,"
			+ " p.import_version, p.editable FROM recursive_diagnosis_search_view pr,"
			+ " diagnosis_group p WHERE pr.parent_diagnosis_group_identifier = p.identifier )"
			+ " SELECT DISTINCT * FROM recursive_diagnosis_search_view", nativeQuery = true)
	List<DiagnosisGroup> findDGByKeywordField(@Param("keyword") String keyword);

}
