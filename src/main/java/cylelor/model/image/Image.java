/*
 * Persists an image's height, width and type, with the binary content held in a one-to-one
 * CubeFile. Removing an Image cascades to that CubeFile, whose entity listener then deletes the
 * file from disk. Implementing Imageable lets a Thumbnail point back at it. Fields, not getters,
 * drive both persistence and JSON.
 */
package cylelor.model.image;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.model.common.BaseEntity;
import cylelor.repository.image.Imageable;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.OneToOne;
import javax.validation.Valid;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * Image holds the dimensions and type of an image whose binary data is kept in a {@link CubeFile}.
 * Removing an Image also removes its CubeFile.
 */
@Entity
@Access(javax.persistence.AccessType.FIELD)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    getterVisibility = JsonAutoDetect.Visibility.NONE)
@NoArgsConstructor
@SuperBuilder
@Getter
@Setter
public class Image extends BaseEntity implements Imageable {

  public static final String REST_COLLECTION_RESOURCE_REL = "images";
  public static final String REST_PATH = "images";

  @Valid
  private int height;

  @Valid
  private int width;

  @Valid
  @Column(name = "image_type", nullable = false)
  @Enumerated(EnumType.STRING)
  private ImageType imageType;

  /**
   * Orphan removal also deletes the CubeFile when this reference is replaced or set to null, not
   * only when the Image itself is removed.
   */
  @Valid
  @OneToOne(orphanRemoval = true, cascade = CascadeType.REMOVE)
  private CubeFile file;

}
