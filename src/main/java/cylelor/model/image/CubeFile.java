package cylelor.model.image;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.model.common.BaseEntity;
import cylelor.model.events.CubeFileEntityListener;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * CubeFile maps to a binary file stored on disk, which may be compressed.
 *
 * Use CubeFileService when handling binary data with CubeFiles. Removing a CubeFile
 * also deletes its file from disk.
 *
 */
@Entity
@Access(javax.persistence.AccessType.FIELD)
@JsonAutoDetect(
  fieldVisibility = JsonAutoDetect.Visibility.ANY,
  isGetterVisibility = JsonAutoDetect.Visibility.NONE,
  getterVisibility = JsonAutoDetect.Visibility.NONE)
@Table(name = "cube_file")
@EntityListeners(CubeFileEntityListener.class)
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
public class CubeFile extends BaseEntity {

  /**
   * Name of the relation and path for the REST collection of CubeFiles.
   */
  public static final String REST_COLLECTION_RESOURCE_REL = "cubefile";
  public static final String REST_PATH = "cubefiles";

  /**
   * Must be set before persisting because the column is NOT NULL. The JSON binds to the fields,
   * not the getters.
   */
  @Column(name = "content_type", nullable = false)
  private String contentType;

  // indicates compressed storage and needs to be uncompressed upon access
  @Column(name = "is_compressed")
  private boolean isCompressed;

}
