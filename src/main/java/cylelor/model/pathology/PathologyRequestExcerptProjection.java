/*
 * Spring Data REST projection named excerpt for PathologyRequest, exposing its scalar fields,
 * references and nested data entries. Getter names must match the entity's, and number and
 * requestDate stay null until the database generates them on insert.
 */
package cylelor.model.pathology;

import cylelor.model.employee.Employee;
import cylelor.model.patient.Patient;

import java.time.ZonedDateTime;
import java.util.List;
import java.util.UUID;

import org.springframework.data.rest.core.config.Projection;

@Projection(name = "excerpt", types = {PathologyRequest.class})
public interface PathologyRequestExcerptProjection {

    public UUID getIdentifier();

    public PathologyProvider getPathologyProvider();

    public Employee getEmployee();

    public Patient getPatient();

    public Long getNumber();

    public ZonedDateTime getRequestDate();

    public ZonedDateTime getSendDate();

    public String getData();

    public List<PathologyRequestData> getPathologyRequestData();

}
