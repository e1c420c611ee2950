/*
 * Names the kinds of image an analysis result can hold.
 */
package cylelor.model.analysis;

public enum AnalysisImageKey
{
  EDGE,
  ABCD_MASK,
  COLOR_MASK
}
