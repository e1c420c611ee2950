/*
 * Spring Data REST projection named full for OphthalmologyImage, selected with projection=full on
 * a request. It exposes only these getters, including the image size, type, eye, deleted flag,
 * note and attribute list.
 */
package cylelor.model.ophthalmology;

import cylelor.model.image.ImageType;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.springframework.data.rest.core.config.Projection;

@Projection(name = "full", types = OphthalmologyImage.class)
public interface OphthalmologyImageProjectionFull {

	UUID getIdentifier();

	Date getCreatedAt();

	int getWidth();

	int getHeight();

	ImageType getImageType();

	OphthalmologyImageType getOphthalmologyImageType();

	boolean isDeleted();

	String getNote();

	OphthalmologyOcularPosition getOcularPosition();

	List<OphthalmologyImageAttribute> getOphthalmologyImageAttributes();

}
