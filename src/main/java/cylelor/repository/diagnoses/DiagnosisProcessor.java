/*
 * Adds a getImageCount link to every Diagnosis resource rendered by Spring HATEOAS, built from the
 * DiagnosisController mapping for that diagnosis.
 */
package cylelor.repository.diagnoses;

import cylelor.controller.diagnoses.DiagnosisController;
import cylelor.model.diagnoses.Diagnosis;

import org.springframework.hateoas.EntityModel;
import org.springframework.hateoas.server.RepresentationModelProcessor;
import org.springframework.hateoas.server.mvc.WebMvcLinkBuilder;
import org.springframework.stereotype.Component;

@Component
public class DiagnosisProcessor implements RepresentationModelProcessor<EntityModel<Diagnosis>> {

	@Override
	public EntityModel<Diagnosis> process(EntityModel<Diagnosis> resource) {
		Diagnosis diagnosis = resource.getContent();

		// The proxy from methodOn only captures the call; no count is computed while rendering.
		resource.add(WebMvcLinkBuilder.linkTo(WebMvcLinkBuilder.methodOn(DiagnosisController.class).getImageCount(diagnosis)).withRel("getImageCount"));

		return resource;
	}
}
