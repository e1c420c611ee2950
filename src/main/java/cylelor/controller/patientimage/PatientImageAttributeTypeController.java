/*
 * Lists PatientImageAttributeTypes as a paged HAL collection with an extra "search" link. The
 * mappings "" and "/" run the same logic because findAll delegates to findAllSlash. That method
 * reads one repository page, wraps it with the paged assembler and adds the link.
 */
package cylelor.controller.patientimage;

import cylelor.model.patientimage.PatientImageAttributeType;
import cylelor.repository.patientimage.PatientImageAttributeTypeRepository;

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

/**
 * The Http interface for the {@link PatientImageAttributeType} Model
 * 
 */
@RepositoryRestController
@RequestMapping(value = "/patientImageAttributeType", produces = MediaTypes.HAL_JSON_VALUE)
@ExposesResourceFor(PatientImageAttributeType.class)
public class PatientImageAttributeTypeController
{
  /**
   * Supplies the requested page of attribute types.
   */
  @Autowired
  private PatientImageAttributeTypeRepository patientImageAttributeTypeRepository;

  /**
   * Builds both the paged base link and the search link.
   */
  @Autowired
  private RepositoryEntityLinks entityLinks;

  /**
   * Wraps the repository page into a PagedModel.
   */
  @Autowired
  private PagedResourcesAssembler pagedResourcesAssembler;

  @RequestMapping(value = "", method = { RequestMethod.GET })
  public ResponseEntity<?> findAll(Pageable pageable, final PersistentEntityResourceAssembler assembler)
  {
    // The empty path and the trailing-slash path answer identically.
    return findAllSlash(pageable, assembler);
  }

  @RequestMapping(value = "/", method = { RequestMethod.GET })
  public ResponseEntity<?> findAllSlash(Pageable pageable, final PersistentEntityResourceAssembler assembler)
  {
    // The base link is built from the repository's paged resource, so page navigation links carry
    // the current pageable settings.
    final Link baseLink = entityLinks.linkToPagedResource(PatientImageAttributeType.class, pageable);

    final Page<PatientImageAttributeType> attributeTypes = patientImageAttributeTypeRepository.findAll(pageable);

    PagedModel<?> model;
    // When no base link is available, the assembler falls back to its default link derived from
    // the current request.
    if (baseLink == null)
    {
      model = pagedResourcesAssembler.toModel(attributeTypes, assembler);
    }
    else
    {
      model = pagedResourcesAssembler.toModel(attributeTypes, assembler, baseLink);

    }

    // Adds a link to the collection path plus "/search" under rel "search", so clients can reach
    // the repository's search resources.
    model.add(entityLinks.linkFor(PatientImageAttributeType.class).slash("search").withRel("search"));

    return new ResponseEntity<>(model, HttpStatus.OK);
  }
}
