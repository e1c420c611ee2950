/*
 * Entity for one data entry of a pathology request: a JSON-derived data string plus an ordered
 * list of patient images. Each entry points at its parent request, which lists its entries through
 * the inverse pathologyRequestData collection and removes them along with itself.
 */
package cylelor.model.pathology;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import cylelor.JacksonObjectToStringConverter;
import cylelor.model.common.BaseEntity;
import cylelor.model.patientimage.PatientImage;

import java.util.List;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderColumn;
import javax.persistence.Table;

@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, isGetterVisibility = Visibility.NONE, getterVisibility = Visibility.NONE)
@Table(name = "pathology_request_data")
public class PathologyRequestData extends BaseEntity {

    public static final String REST_PATH = "pathologyRequestData";
    public static final String REST_COLLECTION_RESOURCE_REL = REST_PATH;

    /**
     * This side owns the relation, so the foreign key is written only from this field. Adding an
     * entry to the parent's list without setting this field leaves the not-null column empty.
     */
    @ManyToOne
    @JoinColumn(name = "pathology_request_identifier", nullable = false)
    private PathologyRequest pathologyRequest;

    /**
     * Incoming JSON for this field passes through JacksonObjectToStringConverter before being
     * stored as text in the data column.
     */
    @Column(name = "data")
    @JsonDeserialize(converter = JacksonObjectToStringConverter.class)
    private String data;

    /**
     * Loaded eagerly through the pathology_request_images join table. The ordering column stores
     * each image's list index, so images are read back in the order they were set. No cascade is
     * declared, so the images must already be persisted.
     */
    @OneToMany(fetch = FetchType.EAGER)
    @OrderColumn(name = "ordering")
    @JoinTable(
            name = "pathology_request_images",
            joinColumns = {@JoinColumn(name = "pathology_request_data_identifier")},
            inverseJoinColumns = {@JoinColumn(name = "patient_image_identifier")}
    )
    private List<PatientImage> patientImages;

    public PathologyRequest getPathologyRequest() {
        return pathologyRequest;
    }

    public void setPathologyRequest(PathologyRequest pathologyRequest) {
        this.pathologyRequest = pathologyRequest;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Returns the field as is, which may be null, unlike PathologyRequest.getPathologyRequestData,
     * which substitutes an empty list.
     */
    public List<PatientImage> getPatientImages() {
        return patientImages;
    }

    public void setPatientImages(List<PatientImage> patientImages) {
        this.patientImages = patientImages;
    }

}
