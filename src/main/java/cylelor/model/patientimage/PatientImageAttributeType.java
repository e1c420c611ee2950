/*
 * JPA entity for rows of patient_image_attribute_type, each pairing an attribute name with an
 * integer ordering and a value datatype, all three stored in non-null columns. Field visibility is
 * ANY and getter detection is off, so Jackson reads the fields directly and ignores the getters.
 */
package cylelor.model.patientimage;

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
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE
)
@Table(name = "patient_image_attribute_type")
public class PatientImageAttributeType extends BaseEntity {
    /**
     * Relation name and path constants for exposing this entity as a Spring Data REST collection.
     */
    public static final String REST_COLLECTION_RESOURCE_REL = "patientImageAttributeType";
    public static final String REST_PATH = "patientImageAttributeType";


    /**
     * Stored as the enum constant's name, so renaming a PatientImageAttributeTypeName constant
     * leaves existing rows unreadable.
     */
    @Column(name = "name", nullable = false)
    @Enumerated(EnumType.STRING)
    private PatientImageAttributeTypeName name;

    /**
     * Primitive int, so an ordering that was never set persists as 0 and does not break the
     * not-null constraint.
     */
    @Column(name = "ordering", nullable = false)
    private int ordering;

    @Column(name = "datatype", nullable = false)
    @Enumerated(EnumType.STRING)
    private PatientImageAttributeDataTypes datatype;

    public PatientImageAttributeTypeName getName() {
        return name;
    }

    public void setName(final PatientImageAttributeTypeName name) {
        this.name = name;
    }

    public int getOrdering() {
        return ordering;
    }

    public void setOrdering(final int ordering) {
        this.ordering = ordering;
    }

    public PatientImageAttributeDataTypes getDatatype() {
        return datatype;
    }

    public void setDatatype(final PatientImageAttributeDataTypes datatype) {
        this.datatype = datatype;
    }
}
