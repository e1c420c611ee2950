/*
 * Static JPA metamodel for CubeFile; the provider fills the volatile attributes, and the string
 * constants name the same attributes for string-based queries.
 */
package cylelor.model.image;

import cylelor.model.common.BaseEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * JPA meta model for CubeFile.class.
 */
@StaticMetamodel(CubeFile.class)
public abstract class CubeFile_ extends BaseEntity_ {
  public static volatile SingularAttribute<CubeFile, String> contentType;
  public static volatile SingularAttribute<CubeFile, Boolean> isCompressed;

  public static final String CONTENT_TYPE = "contentType";
  public static final String IS_COMPRESSED = "isCompressed";
}
