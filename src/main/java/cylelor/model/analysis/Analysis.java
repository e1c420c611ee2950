/*
 * Persists one analysis of a patient image as a JPA entity: measurements with separate unit
 * strings, four integer scores and a total, colours, yes/no structure flags, and a set of result
 * images. Hibernate reads and writes the fields directly. Jackson detects fields of any visibility
 * and ignores getters, so JSON output follows the fields. The owning patient image is loaded with
 * every analysis.
 */
package cylelor.model.analysis;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;

import cylelor.model.common.BaseEntity;
import cylelor.model.patientimage.PatientImage;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Type;
import org.springframework.data.rest.core.annotation.RestResource;

@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
@Table(name = "analysis")
public class Analysis extends BaseEntity
{
  public static final String REST_COLLECTION_RESOURCE_REL = "analyses";
  public static final String REST_PATH = "analyses";
  
  /**
   * Loaded eagerly with every analysis but kept out of both REST export and JSON. The join column
   * is non-null, so an analysis cannot be stored without its patient image.
   */
  @RestResource(exported = false)
  @JsonIgnore
  @ManyToOne(fetch = FetchType.EAGER)
  @JoinColumn(name = "patient_image_identifier", nullable = false)
  private PatientImage patientImage;
  
  @Column(name = "created_at", nullable = false)
  private Date createdAt;
  
  /**
   * createdAt, implementation and version are all declared nullable = false, so each must be set
   * before the entity is persisted.
   */
  @Column(name = "implementation", nullable = false)
  private UUID implementation;
  
  @Column(name = "version", nullable = false)
  private String version;
  
  /**
   * Measurements are nullable Doubles, each paired with a free-text unit column. Nothing here
   * converts units, so a value only has meaning together with its unit.
   */
  @Column(name = "area")
  private Double area;
  
  @Column(name = "area_unit")
  private String areaUnit;
  
  @Column(name = "max_diameter")
  private Double maxDiameter;
  
  @Column(name = "max_diameter_unit")
  private String maxDiameterUnit;
  
  @Column(name = "scale")
  private Double scale;
  
  @Column(name = "scale_unit")
  private String scaleUnit;
  
  /**
   * Scores are nullable Integers; nothing in this class derives totalScore from them.
   */
  @Column(name = "a_score")
  private Integer A_Score;
  
  @Column(name = "b_score")
  private Integer B_Score;
  
  @Column(name = "c_score")
  private Integer C_Score;
  
  @Column(name = "d_score")
  private Integer D_Score;
  
  @Column(name = "total_score")
  private Double totalScore;
  
  @Type(type = "hibernate.StringArrayUserType")
  @Column(name = "colors")
  private String[] colors;
  
  /**
   * Structure flags are nullable Booleans, so null (no value stored) is distinct from false.
   */
  @Column(name = "pig_net")
  private Boolean pig_net;
  
  @Column(name = "dots")
  private Boolean dots;
  
  @Column(name = "globules")
  private Boolean globules;
  
  @Column(name = "streaks")
  private Boolean streaks;
  
  @Column(name = "homogeneous_area")
  private Boolean homogeneous_area;
  
  /**
   * The analysis field of AnalysisImage owns this link through mappedBy. Deleting an analysis also
   * deletes its images, and an image dropped from this set is deleted as an orphan.
   */
  @OneToMany(fetch = FetchType.EAGER, orphanRemoval = true, cascade = CascadeType.REMOVE, mappedBy = "analysis")
  private Set<AnalysisImage> analysisImages;

  public PatientImage getPatientImage()
  {
    return patientImage;
  }

  public void setPatientImage(PatientImage patientImage)
  {
    this.patientImage = patientImage;
  }

  /**
   * Returns a fresh copy, so changing the result does not alter the stored time; null stays null.
   */
  public Date getCreatedAt()
  {
    return createdAt != null ? new Date(createdAt.getTime()) : null;
  }

  /**
   * Stores a copy, so later changes to the caller's Date are not seen here.
   */
  public void setCreatedAt(Date createdAt)
  {
    this.createdAt = createdAt != null ? new Date(createdAt.getTime()) : null;
  }

  public UUID getImplementation()
  {
    return implementation;
  }

  public void setImplementation(UUID implementation)
  {
    this.implementation = implementation;
  }

  public String getVersion()
  {
    return version;
  }

  public void setVersion(String version)
  {
    this.version = version;
  }

  public Double getArea()
  {
    return area;
  }

  public void setArea(Double area)
  {
    this.area = area;
  }

  public String getAreaUnit()
  {
    return areaUnit;
  }

  public void setAreaUnit(String areaUnit)
  {
    this.areaUnit = areaUnit;
  }

  public Double getMaxDiameter()
  {
    return maxDiameter;
  }

  public void setMaxDiameter(Double maxDiameter)
  {
    this.maxDiameter = maxDiameter;
  }

  public String getMaxDiameterUnit()
  {
    return maxDiameterUnit;
  }

  public void setMaxDiameterUnit(String maxDiameterUnit)
  {
    this.maxDiameterUnit = maxDiameterUnit;
  }

  public Double getScale()
  {
    return scale;
  }

  public void setScale(Double scale)
  {
    this.scale = scale;
  }

  public String getScaleUnit()
  {
    return scaleUnit;
  }

  public void setScaleUnit(String scaleUnit)
  {
    this.scaleUnit = scaleUnit;
  }

  public Integer getA_Score()
  {
    return A_Score;
  }

  public void setA_Score(Integer a_Score)
  {
    A_Score = a_Score;
  }

  public Integer getB_Score()
  {
    return B_Score;
  }

  public void setB_Score(Integer b_Score)
  {
    B_Score = b_Score;
  }

  public Integer getC_Score()
  {
    return C_Score;
  }

  public void setC_Score(Integer c_Score)
  {
    C_Score = c_Score;
  }

  public Integer getD_Score()
  {
    return D_Score;
  }

  public void setD_Score(Integer d_Score)
  {
    D_Score = d_Score;
  }

  public Double getTotalScore()
  {
    return totalScore;
  }

  public void setTotalScore(Double totalScore)
  {
    this.totalScore = totalScore;
  }

  /**
   * Returns a copy, so callers cannot replace stored entries; a null column gives an empty array
   * of length 0 instead of null.
   */
  public String[] getColors()
  {
    return colors != null ? Arrays.copyOf(colors, colors.length) : new String[0];
  }

  /**
   * Copies the given array, but unlike the getter keeps null as null.
   */
  public void setColors(String[] colors)
  {
    this.colors = colors != null ? Arrays.copyOf(colors, colors.length) : null;
  }

  /**
   * Returns the wrapped flag as is; unboxing a null value into boolean throws
   * NullPointerException.
   */
  public Boolean hasPigNet()
  {
    return pig_net;
  }

  public void setPigNet(Boolean pig_net)
  {
    this.pig_net = pig_net;
  }

  public Boolean hasDots()
  {
    return dots;
  }

  public void setDots(Boolean dots)
  {
    this.dots = dots;
  }

  public Boolean hasGlobules()
  {
    return globules;
  }

  public void setGlobules(Boolean globules)
  {
    this.globules = globules;
  }

  public Boolean hasStreaks()
  {
    return streaks;
  }

  public void setStreaks(Boolean streaks)
  {
    this.streaks = streaks;
  }

  public Boolean hasHomogeneousArea()
  {
    return homogeneous_area;
  }

  public void setHomogeneousArea(Boolean homogeneous_area)
  {
    this.homogeneous_area = homogeneous_area;
  }

  /**
   * Returns the live set, or null if none was set or added.
   */
  public Set<AnalysisImage> getAnalysisImages()
  {
    return analysisImages;
  }

  public void setAnalysisImages(Set<AnalysisImage> analysisImages)
  {
    this.analysisImages = analysisImages;
  }
  
  /**
   * Creates the set on first use. It does not set the image's analysis field, which must be set
   * because that side owns the stored link.
   */
  public void addAnalysisImage(final AnalysisImage analysisImage)
  {
    if (this.analysisImages == null)
      this.analysisImages = new HashSet<>();
    this.analysisImages.add(analysisImage);
  }
}
