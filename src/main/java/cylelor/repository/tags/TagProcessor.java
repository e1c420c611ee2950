/*
 * Adds a "getImageCount" link to each Tag resource rendered as an EntityModel. The link points at
 * TagController's image-count endpoint for that tag.
 */
package cylelor.repository.tags;

import cylelor.controller.tags.TagController;
import cylelor.model.tags.Tag;

import org.springframework.hateoas.EntityModel;
import org.springframework.hateoas.server.RepresentationModelProcessor;
import org.springframework.hateoas.server.mvc.WebMvcLinkBuilder;
import org.springframework.stereotype.Component;

@Component
public class TagProcessor implements RepresentationModelProcessor<EntityModel<Tag>> {

    @Override
    public EntityModel<Tag> process(EntityModel<Tag> model) {
        Tag tag = model.getContent();
        // methodOn records the call on a proxy instead of running it, so only the link URL is
        // built here and no image count is computed.
        model.add(WebMvcLinkBuilder.linkTo(WebMvcLinkBuilder.methodOn(TagController.class).getImageCount(tag)).withRel("getImageCount"));

        return model;
    }
}
