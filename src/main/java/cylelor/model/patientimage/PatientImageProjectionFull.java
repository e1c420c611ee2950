/*
 * Spring Data REST projection named "full" for PatientImage: a request with projection=full
 * renders only the values returned by these getters, including the image's attribute list and
 * severity.
 */
package cylelor.model.patientimage;

import cylelor.model.image.ImageType;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.springframework.data.rest.core.config.Projection;

@Projection(
        name = "full",
        types = { PatientImage.class }
)
public interface PatientImageProjectionFull {

    UUID getIdentifier();

    int getWidth();

    int getHeight();

    ImageType getImageType();

    Date getCreatedAt();

    String getDescription();

    boolean isDeleted();

    String getFullExternalId();

    PatientImageSeverity getSeverity();

    List<PatientImageAttribute> getImageAttributes();

    String getLabId();

}
