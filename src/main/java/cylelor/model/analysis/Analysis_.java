/*
 * Static JPA metamodel of Analysis for type-checked criteria queries, with one attribute and one
 * name constant per persistent field. The persistence provider assigns the volatile attributes
 * when the persistence unit starts, so they are null before then.
 */
package cylelor.model.analysis;

import cylelor.model.common.BaseEntity_;
import cylelor.model.patientimage.PatientImage;

import java.util.Date;
import java.util.UUID;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Analysis.class)
public abstract class Analysis_ extends BaseEntity_
{
  public static volatile SingularAttribute<Analysis, Double> area;
  public static volatile SingularAttribute<Analysis, String> areaUnit;
  public static volatile SingularAttribute<Analysis, Boolean> streaks;
  public static volatile SingularAttribute<Analysis, Integer> B_Score;
  public static volatile SingularAttribute<Analysis, Boolean> globules;
  public static volatile SingularAttribute<Analysis, Integer> A_Score;
  public static volatile SingularAttribute<Analysis, Boolean> dots;
  public static volatile SingularAttribute<Analysis, UUID> implementation;
  public static volatile SingularAttribute<Analysis, Integer> C_Score;
  public static volatile SingularAttribute<Analysis, Double> scale;
  /**
   * analysisImages is a SetAttribute because its field is a Set. colors is a SingularAttribute
   * because the whole array maps to one column value.
   */
  public static volatile SetAttribute<Analysis, AnalysisImage> analysisImages;
  public static volatile SingularAttribute<Analysis, Double> maxDiameter;
  public static volatile SingularAttribute<Analysis, String> version;
  public static volatile SingularAttribute<Analysis, Double> totalScore;
  public static volatile SingularAttribute<Analysis, String[]> colors;
  /**
   * patientImage can still be used in queries, although Analysis hides it from JSON and REST.
   */
  public static volatile SingularAttribute<Analysis, PatientImage> patientImage;
  public static volatile SingularAttribute<Analysis, Date> createdAt;
  public static volatile SingularAttribute<Analysis, String> maxDiameterUnit;
  public static volatile SingularAttribute<Analysis, Integer> D_Score;
  public static volatile SingularAttribute<Analysis, Boolean> pig_net;
  public static volatile SingularAttribute<Analysis, Boolean> homogeneous_area;
  public static volatile SingularAttribute<Analysis, String> scaleUnit;
  
  /**
   * Constant names come from field names by upper-casing and splitting at case changes.
   * maxDiameterUnit becomes MAX_DIAMETER_UNIT. B_Score becomes B__SCORE because its own underscore
   * is kept beside the added one. pig_net stays PIG_NET.
   */
  public static final String AREA = "area";
  public static final String AREA_UNIT = "areaUnit";
  public static final String STREAKS = "streaks";
  public static final String B__SCORE = "B_Score";
  public static final String GLOBULES = "globules";
  public static final String A__SCORE = "A_Score";
  public static final String DOTS = "dots";
  public static final String IMPLEMENTATION = "implementation";
  public static final String C__SCORE = "C_Score";
  public static final String SCALE = "scale";
  public static final String ANALYSIS_IMAGES = "analysisImages";
  public static final String MAX_DIAMETER = "maxDiameter";
  public static final String VERSION = "version";
  public static final String TOTAL_SCORE = "totalScore";
  public static final String COLORS = "colors";
  public static final String PATIENT_IMAGE = "patientImage";
  public static final String CREATED_AT = "createdAt";
  public static final String MAX_DIAMETER_UNIT = "maxDiameterUnit";
  public static final String D__SCORE = "D_Score";
  public static final String PIG_NET = "pig_net";
  public static final String HOMOGENEOUS_AREA = "homogeneous_area";
  public static final String SCALE_UNIT = "scaleUnit";
}
