/*
 * Static JPA metamodel of AnalysisImage for type-checked criteria queries. The persistence
 * provider fills each volatile attribute when the persistence unit starts, so the attributes are
 * null before then. The string constants give the same attribute names for lookups by string.
 */
package cylelor.model.analysis;

import cylelor.model.common.BaseEntity_;
import cylelor.model.image.CubeFile;
import cylelor.model.image.ImageType;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AnalysisImage.class)
public abstract class AnalysisImage_ extends BaseEntity_
{
  public static volatile SingularAttribute<AnalysisImage, CubeFile> file;
  public static volatile SingularAttribute<AnalysisImage, Integer> width;
  public static volatile SingularAttribute<AnalysisImage, AnalysisImageKey> analysisImageKey;
  public static volatile SingularAttribute<AnalysisImage, Analysis> analysis;
  public static volatile SingularAttribute<AnalysisImage, ImageType> imageType;
  public static volatile SingularAttribute<AnalysisImage, Boolean> isCompressed;
  public static volatile SingularAttribute<AnalysisImage, Integer> height;
  
  /**
   * Each constant must match its AnalysisImage field name exactly; renaming a field without
   * updating both breaks any query that uses it.
   */
  public static final String FILE = "file";
  public static final String WIDTH = "width";
  public static final String ANALYSIS_IMAGE_KEY = "analysisImageKey";
  public static final String ANALYSIS = "analysis";
  public static final String IMAGE_TYPE = "imageType";
  public static final String IS_COMPRESSED = "isCompressed";
  public static final String HEIGHT = "height";
}
