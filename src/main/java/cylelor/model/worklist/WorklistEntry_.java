/*
 * JPA static metamodel for WorklistEntry: the persistence provider fills the typed attributes at
 * startup for criteria queries, and the string constants give the same attribute names where plain
 * strings are needed, adding to the inherited base entity attributes.
 */
package cylelor.model.worklist;

import cylelor.model.common.BaseEntity_;
import cylelor.model.employee.Employee;
import cylelor.model.patient.Patient;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(WorklistEntry.class)
public abstract class WorklistEntry_ extends BaseEntity_ {
    /**
     * These stay null until the provider initializes the metamodel.
     */
    public static volatile SingularAttribute<WorklistEntry, String> note;
    public static volatile SingularAttribute<WorklistEntry, Worklist> worklist;
    public static volatile SingularAttribute<WorklistEntry, Integer> pos;
    public static volatile SingularAttribute<WorklistEntry, Patient> patient;
    public static volatile SingularAttribute<WorklistEntry, Employee> employee;
    public static volatile SingularAttribute<WorklistEntry, Date> day;
    public static volatile SingularAttribute<WorklistEntry, Boolean> done;

    /**
     * Each constant matches the field name in WorklistEntry, e.g. DAY is the day attribute.
     */
    public static final String NOTE = "note";
    public static final String WORKLIST = "worklist";
    public static final String POS = "pos";
    public static final String PATIENT = "patient";
    public static final String EMPLOYEE = "employee";
    public static final String DAY = "day";
    public static final String DONE = "done";
}
