/*
 * Spring Data REST projection named "full" exposing a document's identifier, creation date, data
 * type and note, without patient, doctor, file or preview image.
 */
package cylelor.model.ophthalmology;

import java.util.Date;
import java.util.UUID;

import org.springframework.data.rest.core.config.Projection;

/**
 * Projection for {@link OphthalmologyDocument}.
 * 
 */
@Projection(name = "full", types = OphthalmologyDocument.class)
public interface OphthalmologyDocumentProjectionFull {
	public UUID getIdentifier();

	public Date getCreatedAt();

	public OphthalmologyDataType getOphthalmologyDataType();

	public String getNote();

}
