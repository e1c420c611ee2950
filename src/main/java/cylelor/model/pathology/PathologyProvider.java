/*
 * JPA entity and JSON shape for a pathology provider, stored in the pathology_provider table. Each
 * provider has a name, an implementation UUID and an active flag, all declared not null. Field
 * access and the Jackson visibility settings make both persistence and JSON read the fields
 * directly, so the getters and setters serve only Java callers.
 */
package cylelor.model.pathology;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

import cylelor.model.common.BaseEntity;

import java.util.UUID;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, isGetterVisibility = Visibility.NONE, getterVisibility = Visibility.NONE)
@Table(name = "pathology_provider")
public class PathologyProvider extends BaseEntity {

    public static final String REST_PATH = "pathologyProvider";
    public static final String REST_COLLECTION_RESOURCE_REL = REST_PATH;

    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "implementation_id", nullable = false)
    private UUID implementationId;

    /**
     * A primitive boolean, so a new provider starts inactive (false) until setActive is called;
     * the metamodel exposes it as Boolean.
     */
    @Column(name = "active", nullable = false)
    private boolean active;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UUID getImplementationId() {
        return implementationId;
    }

    public void setImplementationId(UUID implementationId) {
        this.implementationId = implementationId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
