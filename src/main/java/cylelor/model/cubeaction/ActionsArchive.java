/*
 * Entity in table actions_archive that records an archived action by its id, generation time and
 * name, with the status archive rows that point to it. Jackson reads the fields directly and
 * ignores getters, and the status list is left out of JSON.
 */
package cylelor.model.cubeaction;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnore;

import cylelor.model.common.BaseEntity;

import java.sql.Timestamp;
import java.util.List;
import java.util.UUID;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "actions_archive")
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE)
public class ActionsArchive extends BaseEntity {

    public static final String REST_COLLECTION_RESOURCE_REL = "actionsarchive";
    /**
     * The REST path is the same text as the collection relation name.
     */
    public static final String REST_PATH = REST_COLLECTION_RESOURCE_REL;

    /**
     * actionID, generated and name are all non-null columns, so each must be set before the entity
     * is saved.
     */
    @Column(name = "action_id", nullable = false)
    private UUID actionID;

    @Column(name = "generated_at", nullable = false)
    private Timestamp generated;

    @Column(name = "action_name", nullable = false)
    private String name;

    /**
     * Inverse side of the link: the foreign key belongs to ActionStatusArchive.action, so changing
     * this list alone persists nothing. JsonIgnore keeps it out of responses.
     */
    @JsonIgnore
    @OneToMany(mappedBy = "action")
    private List<ActionStatusArchive> response;

    public UUID getActionID() {
        return this.actionID;
    }

    public void setActionID(final UUID action) {
        this.actionID = action;
    }

    public Timestamp getGenerated() {
        return this.generated;
    }

    public void setGenerated(final Timestamp generated) {
        this.generated = generated;
    }

    public String getName() {
        return this.name;
    }

    public void setName(final String name) {
        this.name = name;
    }

}
