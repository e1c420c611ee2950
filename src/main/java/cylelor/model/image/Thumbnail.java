/*
 * Persists a resized copy of a source image, with its own CubeFile, its target width and height,
 * and whether it was cropped or scaled. It points back to its source through one of three
 * many-to-one references (Image, PatientImage or OphthalmologyImage), which setImageable picks by
 * runtime type. Removing a Thumbnail cascades to its CubeFile, whose listener deletes the file on
 * disk.
 */
package cylelor.model.image;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;

import cylelor.model.common.BaseEntity;
import cylelor.model.ophthalmology.OphthalmologyImage;
import cylelor.model.patientimage.PatientImage;
import cylelor.repository.image.Imageable;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.validation.Valid;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect( fieldVisibility = JsonAutoDetect.Visibility.ANY,
                 isGetterVisibility = JsonAutoDetect.Visibility.NONE,
                 getterVisibility = JsonAutoDetect.Visibility.NONE )
@NoArgsConstructor
@SuperBuilder
@Getter
@Setter
public class Thumbnail extends BaseEntity {

  public static final String REST_COLLECTION_RESOURCE_REL = "thumbnails";
  public static final String REST_PATH = "thumbnails";

  /**
   * Orphan removal also deletes the CubeFile once it is replaced or cleared on this thumbnail.
   */
  @Valid
  @OneToOne(orphanRemoval = true, cascade = CascadeType.REMOVE)
  private CubeFile file;

  @Column(nullable = false)
  private int width;

  @Column(nullable = false)
  private int height;

  /**
   * A cropped thumbnail fills width and height; a scaled one fits into them.
   */
  @Column(nullable = false)
  private boolean cropped;

  /**
   * setImageable sets just one of the three source references and leaves the other two as they
   * were.
   */
  @ManyToOne
  @JoinColumn
  private Image image;

  @ManyToOne
  @JoinColumn(name = "patient_image_identifier")
  private PatientImage patientImage;

  @ManyToOne
  @JoinColumn(name = "ophthalmology_image_identifier")
  private OphthalmologyImage ophthalmologyImage;

  /**
   * JsonIgnore keeps this setter out of JSON binding; the concrete reference setters are used
   * instead.
   */
  @JsonIgnore
  public void setImageable(Imageable imageable ) {

    // PatientImage is tested first. A null argument fails every instanceof check and reaches the
    // Error below.
    if ( imageable instanceof PatientImage) {
      this.setPatientImage((PatientImage) imageable);
    } else if ( imageable instanceof Image) {
      this.setImage((Image) imageable);
    } else if ( imageable instanceof OphthalmologyImage) {
      this.setOphthalmologyImage((OphthalmologyImage) imageable);
    } else {
      // Throws an Error rather than an Exception, so handlers that catch Exception do not
      // intercept it.
      throw new Error("Unknown Imageable Type");
    }
  }

}
