/*
 * Answers GET /tags/{tagID}/getImageCount with a JSON object that holds the number of patient
 * images linked to one tag. Spring converts the tagID path segment into a Tag before the handler
 * runs, and the constructor-injected TagRepository supplies the count.
 */
package cylelor.controller.tags;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import cylelor.model.tags.Tag;
import cylelor.repository.tags.TagRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.hateoas.server.ExposesResourceFor;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(
    value = "/tags", 
    produces = "application/hal+json"
)
@ExposesResourceFor(Tag.class)
public class TagController {
    
    private TagRepository tagRepository;

    @Autowired
    public TagController(TagRepository tagRepository)
    {
        this.tagRepository = tagRepository;
    }

    /**
     * This produces value overrides the class-level application/hal+json, so this endpoint answers
     * with plain JSON.
     */
    @RequestMapping(
        value = "/{tagID}/getImageCount",
        method = RequestMethod.GET,
        produces = MediaType.APPLICATION_JSON_VALUE
    )
    public ResponseEntity<?> getImageCount(@PathVariable(value = "tagID", required = false) Tag tag)
    {
        if( tag == null )
        {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }

        ObjectMapper om = new ObjectMapper();
        ObjectNode root = om.createObjectNode();
        // A tag with three images yields {"count":3}; a tag with none yields {"count":0}.
        root.put("count", tagRepository.countPatientImages(tag));
        return ResponseEntity.ok(root);
    }

}
