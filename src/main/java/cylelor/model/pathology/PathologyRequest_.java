/*
 * Static metamodel for PathologyRequest, filled by the JPA provider at startup for type-checked
 * criteria queries. The constants repeat the attribute names for string-based lookups and must
 * stay equal to the entity's field names.
 */
package cylelor.model.pathology;

import cylelor.model.common.BaseEntity_;
import cylelor.model.employee.Employee;
import cylelor.model.patient.Patient;

import java.time.ZonedDateTime;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(PathologyRequest.class)
public abstract class PathologyRequest_ extends BaseEntity_ {

    /**
     * Maps a column that the database fills on insert and the entity never writes, so it can be
     * used for filtering and sorting but not for updates.
     */
    public static volatile SingularAttribute<PathologyRequest, Long> number;
    public static volatile SingularAttribute<PathologyRequest, String> data;
    public static volatile SingularAttribute<PathologyRequest, ZonedDateTime> sendDate;
    public static volatile SingularAttribute<PathologyRequest, Patient> patient;
    public static volatile SingularAttribute<PathologyRequest, ZonedDateTime> requestDate;
    public static volatile SingularAttribute<PathologyRequest, PathologyProvider> pathologyProvider;
    /**
     * The only collection attribute here, typed as ListAttribute because the entity holds its data
     * entries in a List.
     */
    public static volatile ListAttribute<PathologyRequest, PathologyRequestData> pathologyRequestData;
    public static volatile SingularAttribute<PathologyRequest, Employee> employee;

    public static final String NUMBER = "number";
    public static final String DATA = "data";
    public static final String SEND_DATE = "sendDate";
    public static final String PATIENT = "patient";
    public static final String REQUEST_DATE = "requestDate";
    public static final String PATHOLOGY_PROVIDER = "pathologyProvider";
    public static final String PATHOLOGY_REQUEST_DATA = "pathologyRequestData";
    public static final String EMPLOYEE = "employee";

}
