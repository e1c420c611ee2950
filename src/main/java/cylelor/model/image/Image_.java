/*
 * Static JPA metamodel for Image, with typed file, width, height and imageType attributes for
 * criteria queries.
 */
package cylelor.model.image;

import cylelor.model.common.BaseEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * JPA meta model for Image.class.
 */
@StaticMetamodel(Image.class)
public abstract class Image_ extends BaseEntity_ {
  public static volatile SingularAttribute<Image, CubeFile> file;
  public static volatile SingularAttribute<Image, Integer> width;
  public static volatile SingularAttribute<Image, ImageType> imageType;
  public static volatile SingularAttribute<Image, Integer> height;

  /**
   * Each constant equals the field name in Image, so string-based queries resolve the same
   * attribute.
   */
  public static final String FILE = "file";
  public static final String WIDTH = "width";
  public static final String IMAGE_TYPE = "imageType";
  public static final String HEIGHT = "height";
}
