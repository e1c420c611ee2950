/*
 * Registers an empty Spring Data REST controller at /worklists producing HAL JSON, tied to
 * Worklist links by @ExposesResourceFor; it declares no handlers, so the generated repository
 * endpoints serve those requests.
 */
package cylelor.repository.worklist;

import cylelor.model.worklist.Worklist;

import org.springframework.data.rest.webmvc.RepositoryRestController;
import org.springframework.hateoas.MediaTypes;
import org.springframework.hateoas.server.ExposesResourceFor;
import org.springframework.web.bind.annotation.RequestMapping;

@RepositoryRestController
@RequestMapping(value = "/worklists", produces = MediaTypes.HAL_JSON_VALUE)
@ExposesResourceFor(Worklist.class)
public class WorklistController {
}
