/*
 * Static JPA metamodel for Avatar, giving criteria queries typed access to its image attribute and
 * its name as a constant.
 */
package cylelor.model.image;

import cylelor.model.common.BaseEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * JPA meta model for Avatar.class.
 */
@StaticMetamodel(Avatar.class)
public abstract class Avatar_ extends BaseEntity_ {
  public static volatile SingularAttribute<Avatar, Image> image;

  public static final String IMAGE = "image";
}
