/*
 * Read-only view of an image: its id, type, pixel dimensions and backing CubeFile.
 */
package cylelor.repository.image;

import cylelor.model.image.CubeFile;
import cylelor.model.image.ImageType;

import java.util.UUID;

public interface Imageable {
    UUID getId();
    ImageType getImageType();
    int getWidth();
    int getHeight();
    CubeFile getFile();
}
