/*
 * Static JPA metamodel for the lesion classification entity, listing each mapped field both as a
 * typed attribute and as a name string for Criteria queries.
 */
package cylelor.model.analysis;

import cylelor.model.common.BaseEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * JPA meta-model for {@link LesionClassification}.
 *
 */
@StaticMetamodel(LesionClassification.class)
public abstract class LesionClassification_ extends BaseEntity_ {

    public static volatile SingularAttribute<LesionClassification, Double> probability;
    public static volatile SingularAttribute<LesionClassification, Double> probabilityNorm;
    /**
     * Named after the field isMalignant rather than the getter or setIsMalignant, because the
     * entity uses field access.
     */
    public static volatile SingularAttribute<LesionClassification, Boolean> isMalignant;
    /**
     * Declared as singular because the relation holds one image, even though the entity is the
     * inverse side of the one-to-one.
     */
    public static volatile SingularAttribute<LesionClassification, LesionClassificationImage> attentionMaskImage;
    public static volatile SingularAttribute<LesionClassification, String> label;
    public static volatile SingularAttribute<LesionClassification, LesionClassificationAnalysis> lesionClassificationAnalysis;

    public static final String PROBABILITY = "probability";
    public static final String PROBABILITY_NORM = "probabilityNorm";
    public static final String IS_MALIGNANT = "isMalignant";
    public static final String ATTENTION_MASK_IMAGE = "attentionMaskImage";
    public static final String LABEL = "label";
    public static final String LESION_CLASSIFICATION_ANALYSIS = "lesionClassificationAnalysis";

}
