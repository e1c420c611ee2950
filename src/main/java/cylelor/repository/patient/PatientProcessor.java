package cylelor.repository.patient;

import cylelor.controller.patient.PatientController;
import cylelor.model.patient.Patient;

import javax.servlet.http.HttpServletResponse;

import org.springframework.hateoas.EntityModel;
import org.springframework.hateoas.server.RepresentationModelProcessor;
import org.springframework.hateoas.server.mvc.WebMvcLinkBuilder;
import org.springframework.stereotype.Component;

/**
 * This class adds additional links to Patient objects when accessed from RESTful Service API.
 * The additional links point to the methods of the RESTful controller
 * which download/export the actual data.
 */
@Component
public class PatientProcessor implements RepresentationModelProcessor<EntityModel<Patient>>  {

	/**
	 * Runs for every Patient model rendered by the REST API. It expects the content to be present.
	 */
	@Override
	public EntityModel<Patient> process(EntityModel<Patient> resource) {

		Patient patient = resource.getContent();
		// add link to download avatar if an avatar exists
		if (patient.getAvatar() != null && patient.getAvatar().getImage() != null) {
			// The reflective lookup must match the controller's downloadAvatar signature exactly.
			// Otherwise no avatar link is added, and only a stack trace shows it.
			try {
				// The patient id is the first URI template value. The other arguments are passed
				// as null.
				resource.add(WebMvcLinkBuilder
						.linkTo(PatientController.class,
								PatientController.class.getMethod("downloadAvatar", Patient.class, String.class, String.class, HttpServletResponse.class),patient.getId().toString(),null,null,null)
						.withRel("downloadAvatar")); //$NON-NLS-1$
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			}

		}
		// add link to access and download the GDT file representation of the patient
		resource.add(WebMvcLinkBuilder.linkTo(WebMvcLinkBuilder.methodOn(PatientController.class).exportGDT(patient, null)).withRel("exportGDT"));

		return resource;
	}

}
