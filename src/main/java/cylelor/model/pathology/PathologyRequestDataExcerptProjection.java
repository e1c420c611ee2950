/*
 * Spring Data REST projection named excerpt for PathologyRequestData. Each getter must match an
 * entity getter by name, and the result exposes only the identifier, parent request, data and
 * images.
 */
package cylelor.model.pathology;

import cylelor.model.patientimage.PatientImage;

import java.util.List;
import java.util.UUID;

import org.springframework.data.rest.core.config.Projection;

@Projection(name = "excerpt", types = {PathologyRequestData.class})
public interface PathologyRequestDataExcerptProjection {

    public UUID getIdentifier();

    public PathologyRequest getPathologyRequest();

    public String getData();

    public List<PatientImage> getPatientImages();
}
