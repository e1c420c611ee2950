/*
 * Stores a group of patient images with an optional parent/child link between groups, and derives
 * severity and first/last image dates from those images. Deletes are soft: the delete SQL sets the
 * deleted flag and clears external_id, and the @Where filters keep such rows out of loaded groups,
 * images and children. A group with at least one loaded child counts as a survey group, and its
 * severity and dates are taken from the children. A group without children uses its own sorted
 * image set. Jackson reads the fields directly and adds the three @JsonGetter values.
 */
package cylelor.model.patientimage;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonGetter;

import cylelor.model.common.BaseEntity;
import cylelor.model.patient.Patient;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

import org.hibernate.annotations.SQLDelete;
import org.hibernate.annotations.SQLDeleteAll;
import org.hibernate.annotations.Where;
import org.springframework.data.rest.core.annotation.RestResource;

@SuperBuilder
@NoArgsConstructor
@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, isGetterVisibility = Visibility.NONE, getterVisibility = Visibility.NONE)
@Table(name = "image_group")
@Where(clause = "deleted = 'false'")
@SQLDelete(sql = "UPDATE image_group SET deleted = true, external_id = null WHERE identifier = ?")
public class ImageGroup extends BaseEntity {
    public final static String REST_COLLECTION_RESOURCE_REL = "imagegroups";
    public final static String REST_PATH = "imagegroups";

    @Getter
    @Setter
    @Column(name = "x")
    private Double x;

    @Getter
    @Setter
    @Column(name = "y")
    private Double y;

    @Getter
    @Setter
    @Column(name = "description")
    private String description;

    @Getter
    @Setter
    @Valid
    @ManyToOne
    @JoinColumn(nullable = false)
    private Patient patient;

    /**
     * Loaded eagerly and limited to non-deleted images. first() and last() below return the two
     * ends of this sorted set. Deleting the collection marks the group's image rows deleted
     * instead of removing them.
     */
    @Getter
    @Setter
    @Valid
    @OneToMany(fetch = FetchType.EAGER)
    @OrderBy("createdAt DESC")
    @Where(clause = "deleted = 'false'")
    @SQLDeleteAll(sql = "UPDATE patient_image SET deleted=true WHERE image_group_identifier = ?")
    @JoinColumn(name = "image_group_identifier")
    private SortedSet<PatientImage> patientImages;

    /**
     * Has no Lombok accessors and is reached only through the copying getter and setter below.
     */
    @Column(name = "last_image_modification")
    private Date lastImageModification;

    // Uplink to the master ImageGroup of Survey-Image-Groups
    @Getter
    @Setter
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "parent_group")
    private ImageGroup parentImageGroup;

    // Downlink to the children ImageGroups of Survey-Image-Groups
    @Setter
    @RestResource(exported = false)
    @OneToMany(mappedBy = "parentImageGroup", fetch = FetchType.EAGER)
    @Where(clause = "deleted = 'false'")
    private Set<ImageGroup> childImageGroups = null;

    @Getter
    @Setter
    @Column(name = "deleted")
    private boolean deleted;

    @Getter
    @Setter
    @Column(name = "external_id")
    private Integer externalId;

    /**
     * Stored column, serialized as lastDate; it is separate from the computed lastImageDate that
     * getLastImageDate() returns.
     */
    @Getter
    @Setter
    @Column(name = "last_image_date")
    private Date lastDate;

    @Getter
    @Setter
    @Column(name = "group_severity")
    private int groupSeverity;

    // Defensive copies of the mutable Date
    public Date getLastImageModification() {
        return lastImageModification != null ? new Date(lastImageModification.getTime()) : null;
    }

    public void setLastImageModification(Date lastImageModification) {
        this.lastImageModification = lastImageModification != null ? new Date(lastImageModification.getTime()) : null;
    }

    /**
     * Never returns null. When the field is unset, the immutable empty set comes back, so use
     * addChildImageGroup to add instead of adding to the result.
     */
    public Set<ImageGroup> getChildImageGroups() {
        return childImageGroups != null ? childImageGroups : Collections.emptySet();
    }

    public boolean isSurveyImageGroup() {
        return !getChildImageGroups().isEmpty();
    }

    public boolean isChildImageGroup() {
        return getParentImageGroup() != null;
    }

    // Helper for adding a child ImageGroup to the child ImageGroups Set
    public ImageGroup addChildImageGroup(ImageGroup childGroup) {
        if (childImageGroups == null)
            childImageGroups = new HashSet<>();
        childImageGroups.add(childGroup);
        return this;
    }

    // Helper for adding a PatientImage to the PatientImages Set
    public ImageGroup addPatientImage(PatientImage image) {
        if (patientImages == null)
            patientImages = new TreeSet<>();
        patientImages.add(image);
        return this;
    }

    // Highest severity of the last images of this group and its children
    @JsonGetter("severity")
    public PatientImageSeverity getSeverity() {
        PatientImageSeverity severity = null;

        // Starts from this group's own last-image severity, then keeps the higher
        // getName().getOrder() of each child's last image. For example, own order 2 and children 3
        // and 1 give 3. A null running value is replaced by the next child's value, even a null
        // one.
        if ((childImageGroups != null && !childImageGroups.isEmpty())) {
            severity = getLastImage() != null ? getLastImage().getSeverity() : null;

            /* Walk through the children and search for the highest severity! */
            for (ImageGroup ig : childImageGroups) {
                PatientImage lastImage = ig.getLastImage();
                if (null != severity) {
                    if (lastImage != null && lastImage.getSeverity() != null && lastImage.getSeverity().getName()
                            .getOrder() > severity.getName().getOrder()) {
                        severity = lastImage.getSeverity();
                    }
                } else
                    severity = lastImage != null ? lastImage.getSeverity() : null;
            }
        } else
            severity = getLastImage() != null ? getLastImage().getSeverity() : null;
        return severity;
    }

    @JsonGetter("firstImageDate")
    public Date getFirstImageDate() {
        Date dFirst = null;
        // With children, only their recursive first dates count and this group's own images are
        // skipped. For example, children giving day 5, null and day 3 yield day 3.
        if ((childImageGroups != null && !childImageGroups.isEmpty())) {
            /* Walk through the children and search for the oldest date (createdAt) */
            for (ImageGroup ig : childImageGroups) {
                Date d = ig.getFirstImageDate();
                if (dFirst != null) {
                    if (d != null && dFirst.after(d)) {
                        dFirst = d;
                    }
                } else
                    dFirst = d;
            }

        } else {
            PatientImage image = getFirstImage();
            dFirst = image != null ? image.getCreatedAt() : null;
        }

        return dFirst;
    }

    @JsonGetter("lastImageDate")
    public Date getLastImageDate() {
        Date dLast = null;
        // Mirrors getFirstImageDate but keeps the newest non-null date. Without children it uses
        // the createdAt of last().
        if ((childImageGroups != null && !childImageGroups.isEmpty())) {
            /* Walk through the children and search for the newest date (createdAt) */
            for (ImageGroup ig : childImageGroups) {
                Date d = ig.getLastImageDate();
                if (dLast != null) {
                    if ((d != null && dLast.before(d))) {
                        dLast = d;
                    }
                } else
                    dLast = d;
            }

        } else {
            PatientImage image = getLastImage();
            dLast = image != null ? image.getCreatedAt() : null;
        }

        return dLast;
    }

    /**
     * Returns null for a null or empty set. "Last" means last in the set's ordering, and the
     * severity and date getters above rely on it.
     */
    public PatientImage getLastImage() {
        return (null != getPatientImages() && !getPatientImages().isEmpty()) ? getPatientImages().last() : null;
    }

    public PatientImage getFirstImage() {
        return (null != getPatientImages() && !getPatientImages().isEmpty()) ? getPatientImages().first() : null;
    }
}
