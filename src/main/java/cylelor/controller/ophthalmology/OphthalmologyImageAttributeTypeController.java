/*
 * Serves a paged HAL listing of image attribute types at both the bare collection path and the
 * trailing-slash path. It reads a page from the repository, wraps each entry with the Spring Data
 * REST entity assembler, sets the paging links from a base link when one is available, and adds a
 * link to the search resources.
 */
package cylelor.controller.ophthalmology;

import cylelor.model.ophthalmology.OphthalmologyImageAttributeType;
import cylelor.repository.ophthalmology.OphthalmologyImageAttributeTypeRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.rest.webmvc.PersistentEntityResourceAssembler;
import org.springframework.data.rest.webmvc.RepositoryRestController;
import org.springframework.data.rest.webmvc.support.RepositoryEntityLinks;
import org.springframework.data.web.PagedResourcesAssembler;
import org.springframework.hateoas.Link;
import org.springframework.hateoas.MediaTypes;
import org.springframework.hateoas.PagedModel;
import org.springframework.hateoas.server.ExposesResourceFor;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RepositoryRestController
@RequestMapping(value = { "/ophthalmologyImageAttributeType" }, produces = MediaTypes.HAL_JSON_VALUE)
@ExposesResourceFor(OphthalmologyImageAttributeType.class)
public class OphthalmologyImageAttributeTypeController {

	@Autowired
	private OphthalmologyImageAttributeTypeRepository ophthalmologyImageAttributeTypeRepository;

	@Autowired
	private RepositoryEntityLinks entityLinks;
	
	// This is a raw type, so the toModel calls below are unchecked.
	@Autowired
	private PagedResourcesAssembler pagedResourcesAssembler;

	/*
	 * Controllers
	 */

	@RequestMapping(value = "", method = RequestMethod.GET)
	public ResponseEntity<?> findAll(Pageable pageable, PersistentEntityResourceAssembler assembler) {
		// Delegating means both URL forms give identical responses, including the paging and
		// search links.
		return findAllSlash(pageable, assembler);
	}

	@RequestMapping(value = "/", method = RequestMethod.GET)
	public ResponseEntity<?> findAllSlash(Pageable pageable, PersistentEntityResourceAssembler assembler) {

		// get the base link to our paged resource
		Link baseLink = entityLinks.linkToPagedResource(OphthalmologyImageAttributeType.class, pageable);

		// The page number, size and sort come from the request's query parameters through
		// Pageable.
		Page<OphthalmologyImageAttributeType> attributeTypes = ophthalmologyImageAttributeTypeRepository.findAll(pageable);

		PagedModel model;

		// Without a base link, the assembler builds its self and paging links from the current
		// request instead.
		if (baseLink == null) {
			model = pagedResourcesAssembler.toModel(attributeTypes, assembler);
		} else {
			model = pagedResourcesAssembler.toModel(attributeTypes, assembler, baseLink);
		}

		// The search link is added after paging, so it appears next to the page links and points
		// at the collection's search path.
		model.add( entityLinks.linkFor( OphthalmologyImageAttributeType.class ).slash("search").withRel("search" ));
		return new ResponseEntity<>(model, HttpStatus.OK);
	}

}
