/*
 * JPA entity for a named, ordered worklist that may belong to an employee, serialized by Jackson
 * straight from its fields. Deletion goes through custom SQL that only removes rows flagged
 * deleteable. A post-load hook keeps the loaded position so it can be compared with a later one.
 */
package cylelor.model.worklist;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import cylelor.model.common.BaseEntity;
import cylelor.model.employee.Employee;

import java.util.List;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PostLoad;
import javax.persistence.Transient;
import javax.validation.Valid;

import org.hibernate.annotations.SQLDelete;

@Entity
@Access(AccessType.FIELD)
@SQLDelete(sql = "DELETE FROM Worklist WHERE deleteable AND identifier = ?")
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE
)
public class Worklist extends BaseEntity {
    public static final String REST_COLLECTION_RESOURCE_REL = "worklists";
    public static final String REST_PATH                    = "worklists";

    @Column(nullable = false)
    private String name;

    private String alias;

    private Integer pos;

    /**
     * Neither inserted nor updated by Hibernate, so its value comes from the database and
     * setDeleteable only changes the loaded copy.
     */
    @Column(nullable = false, updatable = false, insertable = false)
    private boolean deleteable;

    /**
     * Written without the owner's default worklist, which may be this one.
     */
    @Valid
    @ManyToOne
    @JoinColumn
    @JsonIgnoreProperties("defaultWorklist")
    private Employee employee;

    /**
     * The database removes the entries with the worklist row, so the deleteable guard keeps both.
     * Not written into a worklist embedded in other JSON, as each entry leads back to it.
     */
    @Valid
    @JsonIgnore
    @OneToMany(mappedBy = "worklist")
    private List<WorklistEntry> worklistEntries;

    /**
     * Position as it was at load time; not stored or serialized, and null for an instance that was
     * never loaded.
     */
    @Transient
    @JsonIgnore
    private Integer oldPos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(final String alias) {
        this.alias = alias;
    }

    public Integer getPos() {
        return pos;
    }

    /**
     * Takes a primitive, so a null position cannot be set through here.
     */
    public void setPos(final int pos) {
        this.pos = pos;
    }

    public boolean isDeleteable() {
        return deleteable;
    }

    public void setDeleteable(final boolean deleteable) {
        this.deleteable = deleteable;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public List<WorklistEntry> getWorklistEntries() {
        return worklistEntries;
    }

    public void setWorklistEntries(final List<WorklistEntry> worklistEntries) {
        this.worklistEntries = worklistEntries;
    }

    @PostLoad
    public void handlePostLoad() {
        // Runs once Hibernate has loaded the row; e.g. loading pos 2 and then calling setPos(5)
        // leaves getOldPos at 2.
        setOldPos(getPos());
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

}
