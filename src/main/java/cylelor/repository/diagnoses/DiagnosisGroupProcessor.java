/*
 * Adds a getImageCount link for the group to every DiagnosisGroup resource rendered by Spring
 * HATEOAS; as a component implementing RepresentationModelProcessor it is applied to each
 * EntityModel before serialisation.
 */
package cylelor.repository.diagnoses;

import cylelor.controller.diagnoses.DiagnosisGroupController;
import cylelor.model.diagnoses.DiagnosisGroup;

import org.springframework.hateoas.EntityModel;
import org.springframework.hateoas.server.RepresentationModelProcessor;
import org.springframework.hateoas.server.mvc.WebMvcLinkBuilder;
import org.springframework.stereotype.Component;

@Component
public class DiagnosisGroupProcessor implements RepresentationModelProcessor<EntityModel<DiagnosisGroup>> {

	@Override
	@SuppressWarnings("unchecked")
	public EntityModel<DiagnosisGroup> process(EntityModel<DiagnosisGroup> resource) {
		DiagnosisGroup diagnosisGroup = resource.getContent();

		// methodOn only records the call so the URI can be built from the controller mapping; no
		// count is computed here.
		resource.add(WebMvcLinkBuilder.linkTo(WebMvcLinkBuilder.methodOn(DiagnosisGroupController.class).getImageCount(diagnosisGroup))
				.withRel("getImageCount"));

		return resource;
	}
}
