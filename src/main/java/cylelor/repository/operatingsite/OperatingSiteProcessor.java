/*
 * Post-processes each OperatingSite representation rendered through Spring HATEOAS. When the site
 * has a logo, it attaches a "downloadLogo" link to the controller's logo download endpoint. The
 * link is built by resolving the controller method reflectively, so its URL follows that method's
 * request mapping.
 */
package cylelor.repository.operatingsite;

import cylelor.controller.operatingsite.OperatingSiteController;
import cylelor.model.settings.OperatingSite;

import javax.servlet.http.HttpServletResponse;

import org.springframework.hateoas.EntityModel;
import org.springframework.hateoas.server.RepresentationModelProcessor;
import org.springframework.hateoas.server.mvc.WebMvcLinkBuilder;
import org.springframework.stereotype.Component;

@Component
public class OperatingSiteProcessor implements RepresentationModelProcessor<EntityModel<OperatingSite>> {

	@Override
	public EntityModel<OperatingSite> process(EntityModel<OperatingSite> resource) {
		OperatingSite operatingSite = resource.getContent();
		// Without a logo, the resource passes through unchanged and carries no downloadLogo link.
		if(operatingSite.getLogo() != null) {
			try {
				// getMethod must match the exact parameter list of downloadLogo; the site id fills
				// the first argument and the other three stay null.
				resource.add(WebMvcLinkBuilder.linkTo(OperatingSiteController.class,
						OperatingSiteController.class.getMethod("downloadLogo", OperatingSite.class, String.class, String.class, HttpServletResponse.class),
						operatingSite.getId().toString(), null, null, null).withRel("downloadLogo"));
			} catch (NoSuchMethodException e) {
				// If the lookup fails, the stack trace is printed and the resource is still
				// returned, only without the link.
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		return resource;
	}

}
