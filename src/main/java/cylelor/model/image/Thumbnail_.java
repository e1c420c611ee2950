/*
 * Static JPA metamodel for Thumbnail, with typed attributes for its three source references, its
 * file and its size.
 */
package cylelor.model.image;

import cylelor.model.common.BaseEntity_;
import cylelor.model.ophthalmology.OphthalmologyImage;
import cylelor.model.patientimage.PatientImage;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * JPA meta model for Thumbnail.class.
 */
@StaticMetamodel(Thumbnail.class)
public abstract class Thumbnail_ extends BaseEntity_ {
  /**
   * The sources are separate attributes, so a query filtering by source must use the one that
   * matches the source's type.
   */
  public static volatile SingularAttribute<Thumbnail, PatientImage> patientImage;
  public static volatile SingularAttribute<Thumbnail, OphthalmologyImage> ophthalmologyImage;
  public static volatile SingularAttribute<Thumbnail, Image> image;
  public static volatile SingularAttribute<Thumbnail, CubeFile> file;
  public static volatile SingularAttribute<Thumbnail, Integer> width;
  public static volatile SingularAttribute<Thumbnail, Integer> height;

  /**
   * Each constant equals the name of the attribute it mirrors, so either form selects the same
   * Thumbnail property.
   */
  public static final String PATIENT_IMAGE = "patientImage";
  public static final String OPHTHALMOLOGY_IMAGE = "ophthalmologyImage";
  public static final String IMAGE = "image";
  public static final String FILE = "file";
  public static final String WIDTH = "width";
  public static final String HEIGHT = "height";
}
