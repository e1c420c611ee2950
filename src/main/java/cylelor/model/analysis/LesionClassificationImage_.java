/*
 * Static JPA metamodel for the classification image entity, exposing its file, size, type and
 * owning classification as typed attributes and as name constants for Criteria queries.
 */
package cylelor.model.analysis;

import cylelor.model.common.BaseEntity_;
import cylelor.model.image.CubeFile;
import cylelor.model.image.ImageType;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * JPA meta-model for {@link LesionClassificationImage}.
 *
 */
@StaticMetamodel(LesionClassificationImage.class)
public abstract class LesionClassificationImage_ extends BaseEntity_ {

    public static volatile SingularAttribute<LesionClassificationImage, CubeFile> file;
    public static volatile SingularAttribute<LesionClassificationImage, Integer> width;
    public static volatile SingularAttribute<LesionClassificationImage, ImageType> imageType;
    public static volatile SingularAttribute<LesionClassificationImage, Integer> height;
    /**
     * Refers to the field that holds the join column for the one-to-one link that
     * LesionClassification names in its mappedBy.
     */
    public static volatile SingularAttribute<LesionClassificationImage, LesionClassification> lesionClassification;

    /**
     * Plain-string names for the same attributes.
     */
    public static final String FILE = "file";
    public static final String WIDTH = "width";
    public static final String IMAGE_TYPE = "imageType";
    public static final String HEIGHT = "height";
    public static final String LESION_CLASSIFICATION = "lesionClassification";

}
