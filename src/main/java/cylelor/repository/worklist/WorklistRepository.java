/*
 * Exposes Worklist through Spring Data REST at /worklists, with paged and sorted listings and an
 * alias lookup. Internal queries find an employee's worklists, one fixed default worklist and the
 * worklists by position.
 */
package cylelor.repository.worklist;

import cylelor.model.employee.Employee;
import cylelor.model.worklist.Worklist;
import cylelor.repository.BaseRepository;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;
import org.springframework.data.rest.core.annotation.RestResource;

@RepositoryRestResource(collectionResourceRel = "worklists", path = "worklists")
public interface WorklistRepository extends BaseRepository<Worklist> {

    String FIELD_NEW_POS = "newPos";
    String FIELD_OLD_POS = "oldPos";

    @Override
    @Query("SELECT w FROM Worklist w WHERE w.identifier = :id")
    Optional<Worklist> findById(@Param(value = "id") UUID id);

    @Override
    @Query("SELECT w FROM Worklist w")
    Page<Worklist> findAll(Pageable pageable);

    @Query("SELECT w FROM Worklist w")
    List<Worklist> getAll(Sort sort);

    List<Worklist> findByAlias(@Param(value = "alias") String alias);

    @RestResource(exported = false)
    @Query("SELECT w FROM Worklist w WHERE w.employee = :employee")
    List<Worklist> findByEmployee(@Param(value = "employee") Employee employee);

    /**
     * Matches one hard-coded identifier; Spring Data returns null when no row matches.
     */
    @RestResource(exported = false)
    @Query("SELECT w FROM Worklist w WHERE identifier = '06d233ec-8a9f-4899-bc77-488a2370e9cc'")
    Worklist getSystemDefaultWorklist();

    /**
     * JPQL max over an empty table is null, and the Integer return type lets that null through
     * instead of failing on unboxing.
     */
    @RestResource(exported = false)
    @Query("SELECT max(w.pos) FROM Worklist w")
    Integer findMaxPosition();

    /**
     * Derived query: worklists with pos strictly above the argument, ordered by the given Sort.
     */
    @RestResource(exported = false)
    List<Worklist> findAllByPosGreaterThan(@Param(value = "pos") int pos, Sort sort);

    /**
     * Worklists with pos in (oldPos, newPos]; the next query uses [newPos, oldPos). A move from 2
     * to 5 selects positions 3 to 5, and a move from 5 to 2 selects positions 2 to 4.
     */
    @RestResource(exported = false)
    @Query("SELECT w FROM Worklist w WHERE w.pos > :oldPos AND w.pos <= :newPos")
    List<Worklist> findWorklistReorderDown(@Param(value = FIELD_OLD_POS) int oldPos, @Param(value = FIELD_NEW_POS) int newPos);

    @RestResource(exported = false)
    @Query("SELECT w FROM Worklist w WHERE w.pos < :oldPos AND w.pos >= :newPos")
    List<Worklist> findWorklistReorderUp(@Param(value = FIELD_OLD_POS) int oldPos, @Param(value = FIELD_NEW_POS) int newPos);

}
