package cylelor.logic.tools.patientimage.metadata;

/**
 * This interface represents a reader to read the meta data
 * from a given <code>Imageable</code>.
 * 
 */
public interface ImageMetaDataReader
{
  /**
   * Check if we can process this <code>Imageable</code>
   * to get the meta data.
   * 
   * @return <code>true</code> if we can process the
   *         given image to get the meta data,
   *         <code>false</code> otherwise.
   */
  public boolean canProcess();
  
  /**
   * Process the <code>Imageable</code> to get the
   * meta data.
   */
  public void processMetaData();
  
  /**
   * Get the meta data found in the image. If the
   * <code>processMetaData()</code> method was not
   * called before, the method will call it.
   * 
   * @return The meta data from the image.
   */
  public ImageMetaData getMetaData();
}
