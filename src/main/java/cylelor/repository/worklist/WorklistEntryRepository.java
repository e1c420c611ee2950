/*
 * Exposes WorklistEntry through Spring Data REST at /worklistEntries, using JPQL strings assembled
 * from shared field-name and expression constants. Lookups narrow entries by worklist, day,
 * employee, patient and done state, in paged or list form, and find adds a free-text search that
 * matches both patient names and the entry's day from one term. Queries hidden from REST return
 * the highest position and the entries lying between two positions. Every query also requires the
 * entry's patient to appear in a plain Patient query's result, which excludes entries without a
 * patient.
 */
package cylelor.repository.worklist;

import cylelor.model.employee.Employee;
import cylelor.model.patient.Patient;
import cylelor.model.worklist.Worklist;
import cylelor.model.worklist.WorklistEntry;
import cylelor.repository.BaseRepository;

import java.util.Date;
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
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Query methods not marked exported = false are published by Spring Data REST under
 * /worklistEntries/search.
 */
@RepositoryRestResource(collectionResourceRel = "worklistEntries", path = "worklistEntries")
public interface WorklistEntryRepository extends BaseRepository<WorklistEntry>{

    String FIELD_NEW_POS = "newPos";
    String FIELD_OLD_POS = "oldPos";
    String FIELD_EMPLOYEE = "employee";
    String FIELD_DAY = "day";
    String FIELD_WORKLIST = "worklist";
    String FIELD_PATIENT = "patient";
    String FIELD_DONE = "done";

    /**
     * The patient's full name, lowercased, in both orders, so a term can match "given surname" or
     * "surname given".
     */
    String dbFirstLastName = "CONCAT(LOWER(p.givenname), ' ', LOWER(p.surname))";
    String dbLastFirstName = "CONCAT(LOWER(p.surname), ' ', LOWER(p.givenname))";

    /**
     * Characters counted as letters in name search: a-z plus lowercase accented Latin letters. The
     * term is passed through LOWER first, so no uppercase ranges are needed.
     */
    String allowedLetters = "a-zäöüßàâçéèêëîïôûùüÿñæœ";
    /**
     * Turns the term into a LIKE pattern built from its first two words. Leading non-letters are
     * skipped and the first word is captured as group 3, then separators are skipped and a word
     * starting after whitespace is captured as group 6; the rest is dropped. For example "Surname,
     * Given" becomes "surname% given%".
     */
    String cleanName = "REGEXP_REPLACE(LOWER(:name), '[^" + allowedLetters + "]*"
                                                        + "((^|\\s)([" + allowedLetters + "]*))"
                                                        + "[^" + allowedLetters + "]*"
                                                        + "((^|\\s)([" + allowedLetters + "]*))"
                                                        + ".*', '\\3% \\6%')";
    /**
     * Subquery selecting patients whose name, in either order, is LIKE the cleaned term; each %
     * lets a word match as a prefix, so "sur% giv%" also finds "surname given".
     */
    String nameQuery = "(SELECT p FROM Patient p WHERE (" +
            "(" + dbFirstLastName + " like " + cleanName + ") OR " +
            "(" + dbLastFirstName + " like " + cleanName + ")))";

    /**
     * Turns the same term into a LIKE pattern over the day formatted as DD-MM-YYYY. It takes up to
     * three digit groups, each a four-digit run or else up to two digits, joined by %:
     * "dd.mm.yyyy" gives "%dd%mm%yyyy%" and "5/7" gives "%5%7%%". A term with no digits collapses
     * to "%%%%", which matches any day. find applies both patterns to one term, so a name-only
     * term filters by name alone.
     */
    String dateQuery = "REGEXP_REPLACE(:name,'([^\\d]*|^)((\\d{4})|(\\d{0,2}))[^\\d]*((\\d{4})|(\\d{0,2}))[^\\d]*((\\d{4})|(\\d{0,2})).*','%\\2%\\5%\\8%')";


    /**
     * Overrides the inherited lookup so that an entry fetched by ID comes back as an empty
     * Optional when its patient is not in a Patient query's result.
     */
    @Override
    @Query("SELECT w FROM WorklistEntry w WHERE w.identifier = :id AND w." + FIELD_PATIENT + " IN (SELECT p FROM Patient p)")
    Optional<WorklistEntry> findById(@Param(value = "id") UUID id);

    /**
     * Paged listing under the same patient restriction as the other queries here.
     */
    @Override
    @Query("SELECT w FROM WorklistEntry w WHERE w." + FIELD_PATIENT + " IN (SELECT p FROM Patient p)")
    Page<WorklistEntry> findAll(Pageable pageable);

    //like
    @Query("SELECT w FROM WorklistEntry w WHERE w." + FIELD_WORKLIST + " = :worklist"
            + " AND (w." + FIELD_PATIENT + " IN " + nameQuery + ") AND (TO_CHAR(w." + FIELD_DAY  + ", 'DD-MM-YYYY') like "+ dateQuery + ")")
    Page<WorklistEntry> find(@Param("name") String name, @Param(value = "worklist") Worklist worklist, Pageable pageable);


    /**
     * Returns all WorklistEntries of a worklist.
     *
     * @return Page
     */
    @Query("SELECT w FROM WorklistEntry w WHERE w." + FIELD_WORKLIST +" = :worklist AND w." + FIELD_PATIENT + " IN (SELECT p FROM Patient p)")
    Page<WorklistEntry> findByWorklist(@Param(value = "worklist") Worklist worklist, Pageable pageable);

    /**
     * Returns all WorklistEntries of a worklist for a day.
     *
     * @return Page
     */
    @Query("SELECT w FROM WorklistEntry w WHERE w." + FIELD_WORKLIST + " = :worklist AND w." + FIELD_DAY + " = :day" +
            " AND w." + FIELD_PATIENT + " IN (SELECT p FROM Patient p)")
    Page<WorklistEntry> findByDayAndWorklist(@Param(value = "day") Date day, @Param(value = "worklist") Worklist worklist, Pageable pageable);

    /**
     * Returns all WorklistEntries of a worklist for a day and a specific employee.
     *
     * @return Page
     */
    @Query("SELECT w FROM WorklistEntry w WHERE w." + FIELD_WORKLIST + " = :worklist AND w." + FIELD_DAY + " = :day" +
            " AND w." + FIELD_EMPLOYEE + " = :employee" +
            " AND w." + FIELD_PATIENT + " IN (SELECT p FROM Patient p)")
    Page<WorklistEntry> findByDayAndEmployeeAndWorklist(@Param(value = "day") Date day, @Param(FIELD_EMPLOYEE) Employee employee, @Param(value = "worklist") Worklist worklist, Pageable pageable);

    /**
     * Return all WorklistEntries of a worklist for a day.
     *
     * @return List
     */
    @Query("SELECT w FROM WorklistEntry w WHERE w." + FIELD_WORKLIST + " = :worklist AND w." + FIELD_DAY + " = :day" +
            " AND w." + FIELD_PATIENT + " IN (SELECT p FROM Patient p)")
    List<WorklistEntry> findAllByDayAndWorklist(@Param(value = "day") Date day, @Param(value = "worklist") Worklist worklist, Sort sort);

    /**
     * Return all WorklistEntries of a worklist for a day and a specific employee.
     *
     * @return List
     */
    @Query("SELECT w FROM WorklistEntry w WHERE w." + FIELD_WORKLIST + " = :worklist AND w." + FIELD_DAY + " = :day" +
            " AND w." + FIELD_EMPLOYEE + " = :employee"+
            " AND w." + FIELD_PATIENT + " IN (SELECT p FROM Patient p)")
    List<WorklistEntry> findAllByDayAndEmployeeAndWorklist(@Param(value = "day") Date day, @Param(FIELD_EMPLOYEE) Employee employee, @Param(value = "worklist") Worklist worklist, Sort sort);

    /**
     * Returns the WorklistEntries of a patient in a worklist for a day.
     *
     * @return List
     */
    @Query("SELECT w FROM WorklistEntry w WHERE w." + FIELD_WORKLIST + " = :worklist AND w." + FIELD_DAY + " = :day "
            +"AND w." + FIELD_PATIENT + " = :patient"
            + " AND w." + FIELD_PATIENT + " IN (SELECT p FROM Patient p)")
    List<WorklistEntry> findAllByWorklistAndPatientAndDay(@Param(value = "worklist") Worklist worklist, @Param(FIELD_PATIENT) Patient patient, @Param("day") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) Date day);



    /**
     * Open entries of a worklist on a day, selected by done = false; the next method returns the
     * finished ones by done = true.
     */
    @RestResource(exported = false)
    @Query("SELECT w FROM WorklistEntry w WHERE w." + FIELD_WORKLIST + " = :worklist AND w." + FIELD_DAY + " = :day AND w." + FIELD_DONE + " = false"
            + " AND w." + FIELD_PATIENT + " IN (SELECT p FROM Patient p)")
    List<WorklistEntry> findAllByDayAndWorklistAndDoneIsFalse(@Param(value = "day") Date day, @Param(value = "worklist") Worklist worklist, Sort sort);

    @RestResource(exported = false)
    @Query("SELECT w FROM WorklistEntry w WHERE w." + FIELD_WORKLIST + " = :worklist AND w." + FIELD_DAY + " = :day AND w." + FIELD_DONE + " = true"
            + " AND w." + FIELD_PATIENT + " IN (SELECT p FROM Patient p)")
    List<WorklistEntry> findAllByDayAndWorklistAndDoneIsTrue(@Param(value = "day") Date day, @Param(value = "worklist") Worklist worklist, Sort sort);

    /**
     * Returns the highest WorklistEntry position of a worklist for a day and done state.
     *
     * @return Integer
     */
    @RestResource(exported = false)
    @Query("SELECT max(w.pos) FROM WorklistEntry w WHERE w." + FIELD_WORKLIST + " = :worklist AND w." + FIELD_DAY + " = :day"
            + " AND w." + FIELD_DONE + " = :done"
            + " AND w." + FIELD_PATIENT + " IN (SELECT p FROM Patient p)")
    Integer findMaxPosition(@Param(value = "day") Date day, @Param(value = "worklist") Worklist worklist, @Param(value = "done") Boolean done);

    //worklist reorder
    @RestResource(exported = false)
    @Query("SELECT w FROM WorklistEntry w WHERE w." + FIELD_WORKLIST +"=:worklist AND w." + FIELD_DAY + " = :day AND w.pos > :pos"
            + " AND w." + FIELD_PATIENT + " IN (SELECT p FROM Patient p)")
    List<WorklistEntry> findAllByWorklistAndDayAndPosGreaterThan(@Param(value = "worklist") Worklist worklist, @Param(value = "day") Date day, @Param(value = "pos") int pos, Sort sort);

    /**
     * Entries of the day whose position lies in (oldPos, newPos]. For a move from 2 to 5 it
     * returns the entries at 3, 4 and 5, the ones the moved entry passes over.
     */
    @RestResource(exported = false)
    @Query("SELECT w FROM WorklistEntry w WHERE w." + FIELD_WORKLIST + " = :worklist AND w." + FIELD_DAY + " = :day AND w.pos > :oldPos AND w.pos <= :newPos"
            + " AND w." + FIELD_PATIENT + " IN (SELECT p FROM Patient p)")
    List<WorklistEntry> findWorklistReorderDown(@Param(value = "worklist") Worklist worklist, @Param(value = "day") Date day, @Param(value = FIELD_OLD_POS) int oldPos, @Param(value = FIELD_NEW_POS) int newPos);

    /**
     * Mirror of the downward case over [newPos, oldPos): a move from 5 to 2 returns the entries at
     * 2, 3 and 4. Neither reorder query orders its result.
     */
    @RestResource(exported = false)
    @Query("SELECT w FROM WorklistEntry w WHERE w." + FIELD_WORKLIST + " = :worklist AND w." + FIELD_DAY + " = :day AND w.pos < :oldPos AND w.pos >= :newPos"
            + " AND w." + FIELD_PATIENT + " IN (SELECT p FROM Patient p)")
    List<WorklistEntry> findWorklistReorderUp(@Param(value = "worklist") Worklist worklist, @Param(value = "day") Date day, @Param(value = FIELD_OLD_POS) int oldPos, @Param(value = FIELD_NEW_POS) int newPos);

}
