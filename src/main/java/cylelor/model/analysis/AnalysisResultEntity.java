/*
 * Carries one analysis result outside the database: the result as a Jackson JSON tree and as a
 * string, the image it belongs to, the analyser type and named result images. Jackson reads its
 * fields directly and ignores getters.
 */
package cylelor.model.analysis;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.node.ObjectNode;

import cylelor.logic.service.analyse.ImageAnalyserType;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
public class AnalysisResultEntity
{
  /**
   * The analysis data result.
   */
  private ObjectNode analysis;
  
  /**
   * The analysis data results from algorithm.
   */
  private String analysisData;
  
  /**
   * The image ID to which the analysis result belongs to.
   */
  private UUID imageID;
  
  /**
   * The image data itself.
   */
  private Map<AnalysisImageKey, String> images;
  
  /**
   * The analyser type used to get this analysis result.
   */
  private ImageAnalyserType analyserType;

  public ObjectNode getAnalysis()
  {
    return analysis;
  }

  public void setAnalysis(ObjectNode analysis)
  {
    this.analysis = analysis;
  }

  public String getAnalysisData()
  {
    return analysisData;
  }

  public void setAnalysisData(String analysisData)
  {
    this.analysisData = analysisData;
  }

  public UUID getImageID()
  {
    return imageID;
  }

  public void setImageID(UUID imageID)
  {
    this.imageID = imageID;
  }

  /**
   * Returns the live map, or null if neither setImages nor addImage was called.
   */
  public Map<AnalysisImageKey, String> getImages()
  {
    return images;
  }

  public void setImages(Map<AnalysisImageKey, String> images)
  {
    this.images = images;
  }
  
  /**
   * Creates the map on first use. A second image under the same key replaces the first, so adding
   * EDGE twice keeps only the later string.
   */
  public void addImage(AnalysisImageKey imageKey, String image)
  {
    if (this.images == null)
      this.images = new HashMap<>();
    this.images.put(imageKey, image);
  }

  public ImageAnalyserType getAnalyserType()
  {
    return analyserType;
  }

  public void setAnalyserType(ImageAnalyserType analyserType)
  {
    this.analyserType = analyserType;
  }
}
