/*
 * Persisted record of one lesion classification run on a patient image, stamped with its creation
 * time and a version string and holding the classifications it produced. The link to the patient
 * image is kept out of both REST exports and JSON. The classifications are loaded eagerly and
 * deleted along with the run. Dates are copied on the way in and out, so callers cannot change the
 * stored timestamp through a shared Date.
 */
package cylelor.model.analysis;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;

import cylelor.model.common.BaseEntity;
import cylelor.model.patientimage.PatientImage;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.springframework.data.rest.core.annotation.RestResource;

/**
 * JPA entity holding lesion classification analysis.
 *
 */
@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
@Table(name = "lesion_classification_analysis")
public class LesionClassificationAnalysis extends BaseEntity {

    public static final String REST_COLLECTION_RESOURCE_REL = "lesionClassificationAnalysis";

    public static final String REST_PATH = "lesionClassificationAnalysis";

    /**
     * Required owning link to the image; it is hidden from both the REST resource and Jackson
     * output, so clients never see it through this entity.
     */
    @RestResource(exported = false)
    @JsonIgnore
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "patient_image_identifier", nullable = false)
    private PatientImage patientImage;

    @Column(name = "created_at", nullable = false)
    private Date createdAt;

    @Column(name = "version", nullable = false)
    private String version;

    /**
     * Inverse side, because rows join through each classification's own
     * lesionClassificationAnalysis field, so adding an element to this set is not enough on its
     * own to persist the link.
     */
    @OneToMany(fetch = FetchType.EAGER, orphanRemoval = true, cascade = CascadeType.REMOVE, mappedBy = "lesionClassificationAnalysis")
    private Set<LesionClassification> lesionClassifications;

    public PatientImage getPatientImage() {
        return patientImage;
    }

    public void setPatientImage(PatientImage patientImage) {
        this.patientImage = patientImage;
    }

    /**
     * Returns a fresh copy, so changing the returned Date does not alter the entity; a null value
     * stays null.
     */
    public Date getCreatedAt() {
        return createdAt != null ? new Date(createdAt.getTime()) : null;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt != null ? new Date(createdAt.getTime()) : null;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Unlike the date, the set is returned as held, so any change made through the returned set
     * changes the entity directly.
     */
    public Set<LesionClassification> getLesionClassifications() {
        return lesionClassifications;
    }

    public void setLesionClassifications(Set<LesionClassification> lesionClassifications) {
        this.lesionClassifications = lesionClassifications;
    }

    /**
     * Creates the HashSet on first use so that a newly built analysis can accept entries. It does
     * not set the classification's back-reference, which callers must also set for the link to be
     * stored.
     */
    public void addLesionClassification(LesionClassification lesionClassification) {
        if (null == this.lesionClassifications) {
            this.lesionClassifications = new HashSet<>();
        }

        this.lesionClassifications.add(lesionClassification);
    }
}
