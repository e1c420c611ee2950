/*
 * Searches patient images by keyword under /imageSearch, in descriptions (within one module),
 * diagnoses, tags and external ids. Each endpoint passes the Pageable and the keyword to
 * ImageSearchService. Whatever Iterable the service returns goes to processResponse. That method
 * builds a paged HAL model when the result is a Page and a plain collection of entity models
 * otherwise, so callers get the same resource shape whichever form the service returns.
 */
package cylelor.controller.patientimage;

import cylelor.logic.service.patientimage.search.ImageSearchService;
import cylelor.model.modules.CubeModuleAliasEnum;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.rest.webmvc.PersistentEntityResourceAssembler;
import org.springframework.data.rest.webmvc.RepositoryRestController;
import org.springframework.data.web.PagedResourcesAssembler;
import org.springframework.hateoas.CollectionModel;
import org.springframework.hateoas.EntityModel;
import org.springframework.hateoas.MediaTypes;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Image Search Controller.
 * 
 */
@RepositoryRestController
@RequestMapping(value = "/imageSearch", produces = MediaTypes.HAL_JSON_VALUE)
public class ImageSearchController
{
  /* base mapping path for the controller, used to avoid magic strings */
  public static final String BASEPATH = "imageSearch";

  /**
   * Its search methods may return either a Page or a plain Iterable, and processResponse handles
   * both.
   */
  @Autowired
  private ImageSearchService imageSearchService;

  /**
   * Used only when the search result is a Page.
   */
  @Autowired
  private PagedResourcesAssembler pagedResourcesAssembler;

  /**
   * Generic method to search for all {@link PatientImage}s having a given keyword in their description.
   * 
   * @param keyword
   *          The search string to use
   * @param moduleAlias
   *          The name of the {@link CubeModuleAliasEnum} to search in
   * @param pageable
   *          The current page
   * @param assembler
   *          The {@link PersistentEntityResourceAssembler}
   * @return The {@link ResponseEntity}
   */
  @RequestMapping(value = "/descriptions", method = RequestMethod.GET)
  public ResponseEntity<CollectionModel> searchDescriptions(@RequestParam("keyword") String keyword, @RequestParam("moduleAlias") String moduleAlias, Pageable pageable,
      PersistentEntityResourceAssembler assembler)
  {
    try
    {
      // valueOf needs the exact, case-sensitive constant name. Any other alias throws
      // IllegalArgumentException, which is answered with 400.
      final CubeModuleAliasEnum moduleAliasEnum = CubeModuleAliasEnum.valueOf(moduleAlias);

      return processResponse(assembler, imageSearchService.searchDescription(pageable, keyword, moduleAliasEnum));
    }
    catch (IllegalArgumentException iae)
    {
      // This catch also turns an IllegalArgumentException thrown inside searchDescription into
      // 400.
      return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
    }
  }

  /**
   * Generic method to search for all {@link PatientImage}s having a given keyword in their diagnosis field.
   * 
   * @param keyword
   *          The search string to use
   * @param pageable
   *          The current page
   * @param assembler
   *          The {@link PersistentEntityResourceAssembler}
   * @return The {@link ResponseEntity}
   */
  @RequestMapping(value = "/diagnosis", method = RequestMethod.GET)
  public ResponseEntity<CollectionModel> searchDiagnosis(@RequestParam("keyword") String keyword, Pageable pageable,
      PersistentEntityResourceAssembler assembler)
  {
    // No catch here, so exceptions from the service propagate to Spring's error handling.
    return processResponse(assembler, imageSearchService.searchDiagnosis(pageable, keyword));
  }

  /**
   * Generic method to search for all {@link PatientImage}s having a given keyword in their tags.
   * 
   * @param keyword
   *          The search string to use
   * @param pageable
   *          The current page
   * @param assembler
   *          The {@link PersistentEntityResourceAssembler}
   * @return The {@link ResponseEntity}
   */
  @RequestMapping(value = "/tags", method = RequestMethod.GET)
  public ResponseEntity<CollectionModel> searchTags(@RequestParam("keyword") String keyword, Pageable pageable,
      PersistentEntityResourceAssembler assembler)
  {
    // Like the diagnosis search, the keyword goes to the service unchanged, and errors are not
    // mapped to a status.
    return processResponse(assembler, imageSearchService.searchTags(pageable, keyword));
  }

  /**
   * Method for search for all {@link PatientImage}s having a given keyword in their external ids.
   * 
   * @param keyword
   *          The search string to use
   * @param pageable
   *          The current page
   * @param assembler
   *          The {@link PersistentEntityResourceAssembler}
   * @return The {@link ResponseEntity}
   */
  @RequestMapping(value = "/externalids", method = RequestMethod.GET)
  public ResponseEntity<CollectionModel> searchExternalIds(final @RequestParam("keyword") String keyword, final Pageable pageable,
      final PersistentEntityResourceAssembler assembler)
  {
    // Matches the other keyword searches except that the service searches external ids.
    return processResponse(assembler, imageSearchService.searchExternalIds(pageable, keyword));
  }

  /**
   * Common method for processing search results using the Spring Rest Framework.
   * 
   * @param assembler
   *          The {@link PersistentEntityResourceAssembler}
   * @param result
   *          The found entities, either as a {@link Page} or as a plain {@link Iterable}
   * @return The processed {@link ResponseEntity}
   */
  @SuppressWarnings("unchecked")
  private ResponseEntity<CollectionModel> processResponse(PersistentEntityResourceAssembler assembler, Iterable<?> result)
  {
    // A Page result keeps its page metadata and navigation links through the paged assembler.
    if (result instanceof Page)
    {
      return ResponseEntity.ok(pagedResourcesAssembler.toModel((Page) result, assembler));
    }

    // A plain Iterable is converted element by element with no page metadata. An empty result
    // gives an empty collection with 200.
    List<EntityModel<Object>> resources = new ArrayList<>();
    result.forEach(image -> resources.add(assembler.toModel(image)));
    return ResponseEntity.ok(CollectionModel.of(resources));
  }
}
