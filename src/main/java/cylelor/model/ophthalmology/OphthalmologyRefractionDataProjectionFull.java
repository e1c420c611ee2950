/*
 * Spring Data REST projection named full for OphthalmologyRefractionData. It exposes the
 * identifier, creation time, data type and per-eye refraction values, each as an OD and OS pair.
 * The boxed types let any value be null.
 */
package cylelor.model.ophthalmology;

import java.util.Date;
import java.util.UUID;

import org.springframework.data.rest.core.config.Projection;

@Projection(name = "full", types = OphthalmologyRefractionData.class)
public interface OphthalmologyRefractionDataProjectionFull {

	UUID getIdentifier();

	Date getCreatedAt();

	OphthalmologyDataType getOphthalmologyDataType();

	public Double getSphereOD();

	public Double getCylinderOD();

	public Integer getAxisOD();

	public Double getAdditionOD();

	public Integer getPupilDistanceOD();

	public Double getSphereOS();

	public Double getCylinderOS();

	public Integer getAxisOS();

	public Double getAdditionOS();

	public Integer getPupilDistanceOS();
}
