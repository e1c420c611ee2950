/*
 * Persisted classification result for a lesion: a label with its raw and normalized probability
 * and a malignant flag. Each row is tied by a foreign key to the analysis run that produced it and
 * may be paired with an attention mask image. This class holds the join column to the analysis,
 * while the mask image holds the join column for the one-to-one link back to this class.
 */
package cylelor.model.analysis;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.model.common.BaseEntity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * JPA entity holding lesion classification.
 *
 */
@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
@Table(name = "lesion_classification")
public class LesionClassification extends BaseEntity {

    /**
     * Relation name and path for exposing this entity over REST; both constants carry the same
     * value.
     */
    public static final String REST_COLLECTION_RESOURCE_REL = "lesionClassification";

    public static final String REST_PATH = "lesionClassification";

    /**
     * Holds the classification label.
     */
    @Column(name = "label", nullable = false)
    private String label;

    /**
     * Holds the probability of the label.
     */
    @Column(name = "probability", nullable = false)
    private Double probability;

    /**
     * Holds the normalized probability.
     */
    @Column(name = "probability_norm", nullable = false)
    private Double probabilityNorm;

    /**
     * Axis for classification into naevi and melanomas.
     * true=melanoma, false=naevi
     */
    @Column(name = "is_malignant", nullable = false)
    private Boolean isMalignant;

    /**
     * Inverse side of the one-to-one, because the foreign key lives on the image's
     * lesionClassification field, so setting only this field does not link the two in the
     * database. The image is loaded together with the classification, deleted with it, and deleted
     * when it is replaced here.
     */
    @OneToOne(fetch = FetchType.EAGER, orphanRemoval = true, cascade = CascadeType.REMOVE, mappedBy = "lesionClassification")
    private LesionClassificationImage attentionMaskImage;

    /**
     * Owning side of the link to the analysis, so this field is what writes the
     * lesion_classification_analysis_identifier column.
     */
    @ManyToOne
    @JoinColumn(name = "lesion_classification_analysis_identifier")
    private LesionClassificationAnalysis lesionClassificationAnalysis;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Double getProbability() {
        return probability;
    }

    public void setProbability(Double probability) {
        this.probability = probability;
    }

    public Double getProbabilityNorm() {
        return probabilityNorm;
    }

    public void setProbabilityNorm(Double probabilityNorm) {
        this.probabilityNorm = probabilityNorm;
    }

    /**
     * Returns the wrapper type, which is null on a new instance until setIsMalignant is called,
     * even though the column is not nullable.
     */
    public Boolean isMalignant() {
        return isMalignant;
    }

    public void setIsMalignant(Boolean isMalignant) {
        this.isMalignant = isMalignant;
    }

    public LesionClassificationImage getAttentionMaskImage() {
        return attentionMaskImage;
    }

    public void setAttentionMaskImage(LesionClassificationImage attentionMaskImage) {
        this.attentionMaskImage = attentionMaskImage;
    }

    public LesionClassificationAnalysis getLesionClassificationAnalysis() {
        return lesionClassificationAnalysis;
    }

    public void setLesionClassificationAnalysis(LesionClassificationAnalysis lesionClassificationAnalysis) {
        this.lesionClassificationAnalysis = lesionClassificationAnalysis;
    }
}
