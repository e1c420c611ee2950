package cylelor.repository.patientimage;

import cylelor.controller.patientimage.ImageGroupController;
import cylelor.model.patientimage.ImageGroup;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.hateoas.EntityModel;
import org.springframework.hateoas.Link;
import org.springframework.hateoas.server.EntityLinks;
import org.springframework.hateoas.server.RepresentationModelProcessor;
import org.springframework.hateoas.server.mvc.WebMvcLinkBuilder;
import org.springframework.stereotype.Component;

/**
 * This class adds additional links to ImageGroup objects when accessed from RESTful Service API.
 * The additional links point to the methods of the RESTful controller
 * which download/export the actual data.
 */
@Component
public class ImageGroupProcessor implements RepresentationModelProcessor<EntityModel<ImageGroup>> {
	
	@Autowired
	private EntityLinks entityLinks;
	

	/**
	 * Runs for every ImageGroup model rendered by the REST API.
	 */
	@Override
    public EntityModel<ImageGroup> process(EntityModel<ImageGroup> resource) {
		ImageGroup imageGroup = resource.getContent();
		addLinks(resource,imageGroup);
		return resource;
	}

	/**
	 * Adds the self link plus download and GDT export links. The group's id fills the URI
	 * templates.
	 */
	private void addLinks(EntityModel<?> resource, ImageGroup imageGroup) {
		// auto self link
		if (!resource.hasLink(Link.REL_SELF)) {
			// Added only when missing, so a self link is never duplicated.
			resource.add(entityLinks.linkToItemResource(imageGroup, ig -> ig.getId()).withSelfRel());
		}
		// extra links
		resource.add(WebMvcLinkBuilder.linkTo(WebMvcLinkBuilder.methodOn(ImageGroupController.class).download(imageGroup,null,null)).withRel("download"));
		// methodOn records the call for link building. The null arguments don't appear in the
		// link.
		resource.add(WebMvcLinkBuilder.linkTo(WebMvcLinkBuilder.methodOn(ImageGroupController.class).exportGDT(imageGroup,null)).withRel("exportGDT"));
	}
}
