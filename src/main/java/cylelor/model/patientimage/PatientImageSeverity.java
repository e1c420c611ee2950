/*
 * Entity holding one Severity per row, unique through the column constraint, whose natural order
 * follows the Severity enum.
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
@Table(name = "patient_image_severity")
public class PatientImageSeverity extends BaseEntity implements Comparable<PatientImageSeverity> {
    public static final String REST_COLLECTION_RESOURCE_REL = "patientImageSeverity";
    public static final String REST_PATH = "patientImageSeverity";

    /**
     * unique=true allows at most one row per Severity constant, stored by constant name.
     */
    @Column(name = "severity", nullable = false, unique = true)
    @Enumerated(EnumType.STRING)
    private Severity severity;

    /**
     * The accessors are named getName and setName but read and write the severity field. JSON
     * still uses the key severity because getters are not auto-detected.
     */
    public Severity getName() {
        return severity;
    }

    public void setName(final Severity severity) {
        this.severity = severity;
    }

    // Severity values' order indicate which severity takes priority
    // over others. That is: REMOVED > HIGH > MEDIUM > LOW
    @Override
    public int compareTo(PatientImageSeverity pis) {
        // Enum.compareTo uses declaration position rather than Severity.getOrder, so HIGH compared
        // with LOW gives a positive result. A null severity on either side throws
        // NullPointerException.
        return getName().compareTo(pis.getName());
    }
}
