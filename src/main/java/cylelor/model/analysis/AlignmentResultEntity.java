/*
 * Immutable value carrier written to JSON. The constructor is the only way to set the four values,
 * and with no getters Jackson reads the private fields directly. Any of the four may be null.
 */
package cylelor.model.analysis;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * Result of aligning two images: rotation angle, scale and translation. Serialized by field, so the
 * JSON property names are the field names below.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
public class AlignmentResultEntity
{
  private Double angle;

  private Double scale;

  private Double tx;

  private Double ty;

  public AlignmentResultEntity(Double angle, Double scale, Double tx, Double ty)
  {
    this.angle = angle;
    this.scale = scale;
    this.tx = tx;
    this.ty = ty;
  }
}
