/*
 * JPA entity holding one row per module: which alias it is, whether it is active, and its position
 * in the ordering. Both persistence and JSON read the fields directly, and JSON ignores the
 * getters.
 */
package cylelor.model.modules;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.model.common.BaseEntity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@Table(name = "modules")
public class Modules extends BaseEntity {

    public static final String REST_PATH = "modules";
    public static final String REST_COLLECTION_RESOURCE_REL = "modules";

    /**
     * Alias for the modules
     */
    @Column(name = "alias", updatable = false, nullable = false, unique = true)
    @Enumerated(EnumType.STRING)
    private CubeModuleAliasEnum alias;

    /**
     * Primitive fields start as false here and 0 for ordering, so a new row never writes null to
     * these not-null columns.
     */
    @Column(name = "active", nullable = false)
    private boolean active;

    @Column(name = "ordering", nullable = false)
    private int ordering;

    /**
     * The alias is stored as the enum constant's name, so renaming a constant in
     * CubeModuleAliasEnum breaks existing rows, while reordering the constants is harmless. The
     * column is unique and not updatable, so each alias appears at most once and a change made
     * after insert is not written.
     */
    public CubeModuleAliasEnum getAlias() {
        return alias;
    }

    public void setAlias(CubeModuleAliasEnum alias) {
        this.alias = alias;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getOrdering() {
        return ordering;
    }

    public void setOrdering(int ordering) {
        this.ordering = ordering;
    }

}
