package cylelor.logic.tools.patientimage.metadata;

import java.util.Map;

/**
 * This interface represents a <code>ImageMetaData</code> which 
 * can represents the meta data stored in an image with the key
 * value pair.
 * 
 */
public interface ImageMetaData
{
  /**
   * Get the meta data as key value pair
   * 
   * @return The key value pair meta data.
   */
  public Map<ImageMetaDataFields, Object> getData();
}
