/*
 * JPA entity for one patient's entry on a worklist for a given day, with position, note, done flag
 * and optional employee, serialized by Jackson from its fields. Date values are copied on the way
 * in and out, so callers never share the stored Date. After loading, handlePostLoad snapshots
 * position, done flag, worklist and day into transient fields that can be compared with the
 * current values.
 */
package cylelor.model.worklist;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;

import cylelor.model.common.BaseEntity;
import cylelor.model.employee.Employee;
import cylelor.model.patient.Patient;

import java.util.Date;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PostLoad;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.Valid;

import org.hibernate.annotations.Type;

@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE
)
@Table(name = "worklist_entry")
public class WorklistEntry extends BaseEntity {
    public static final String REST_COLLECTION_RESOURCE_REL = "worklistEntries";
    public static final String REST_PATH                    = "worklistEntries";

    @Valid
    @Column(nullable = false)
    private Integer pos;

    @Valid
    @Column
    private String note;

    /**
     * Hibernate's date type maps to SQL DATE, so any time of day on the value is not kept.
     */
    @Valid
    @Column(nullable = false)
    @Type(type = "date")
    private Date day;

    /**
     * Left out of inserts, so a new row gets the column default; only later updates write it.
     */
    @Column(nullable = false, insertable = false, updatable = true)
    private boolean done;

    @Valid
    @ManyToOne
    @JoinColumn(nullable = false)
    private Patient patient;

    @Valid
    @ManyToOne
    @JoinColumn
    private Employee employee;

    /**
     * Nullable foreign key column worklist_identifier, so an entry can exist without a worklist.
     */
    @Valid
    @ManyToOne
    @JoinColumn(name = "worklist_identifier")
    private Worklist worklist;

    /**
     * The old* fields hold values captured at load; none is stored or serialized, and for a new
     * instance they stay null or false.
     */
    @Transient
    @JsonIgnore
    private Integer oldPos;

    @Transient
    @JsonIgnore
    private boolean oldDone;

    @Transient
    @JsonIgnore
    private Worklist oldWorklist;

    @Transient
    @JsonIgnore
    private Date oldDay;

    public Integer getPos() {
        return pos;
    }

    public void setPos(final int pos) {
        this.pos = pos;
    }

    public String getNote() {
        return note;
    }

    public void setNote(final String note) {
        this.note = note;
    }

    public Date getDay() {
        // Returns a copy, so changing the result does not alter the entity.
        return day != null ? new Date(day.getTime()) : null;
    }

    public void setDay(final Date day) {
        this.day = day != null ? new Date(day.getTime()) : null;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(final boolean done) {
        this.done = done;
    }

    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public Worklist getWorklist() {
        return worklist;
    }

    public void setWorklist(Worklist worklist) {
        this.worklist = worklist;
    }

    @PostLoad
    public void handlePostLoad() {
        setOldPos(getPos());
        setOldDone(isDone());
        // The worklist reference itself is kept, not a copy, so oldWorklist is the very instance
        // loaded with the entry.
        setOldWorklist(getWorklist());
        // getDay already returns a copy and setOldDay copies again, so the snapshot is independent
        // of later setDay calls.
        setOldDay(getDay());
    }

    @Transient
    @JsonIgnore
    public Integer getOldPos() {
        return oldPos;
    }

    @Transient
    @JsonIgnore
    public void setOldPos(Integer oldPos) {
        this.oldPos = oldPos;
    }

    @Transient
    @JsonIgnore
    public boolean getOldDone() {
        return oldDone;
    }

    @Transient
    @JsonIgnore
    public void setOldDone(boolean oldDone) {
        this.oldDone = oldDone;
    }

    @Transient
    @JsonIgnore
    public Worklist getOldWorklist() {
        return oldWorklist;
    }

    @Transient
    @JsonIgnore
    public void setOldWorklist(Worklist oldWorklist) {
        this.oldWorklist = oldWorklist;
    }

    @Transient
    @JsonIgnore
    public Date getOldDay() {
        return oldDay != null ? new Date(oldDay.getTime()) : null;
    }

    @Transient
    @JsonIgnore
    public void setOldDay(Date oldDay) {
        this.oldDay = oldDay != null ? new Date(oldDay.getTime()) : null;
    }

}
