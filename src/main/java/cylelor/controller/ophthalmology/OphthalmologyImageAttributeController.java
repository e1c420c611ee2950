/*
 * Lets clients change an existing image attribute by sending a JSON body, which is merged into the
 * stored entity and then saved. Spring turns the path identifier into the entity, and Jackson
 * overwrites only the properties that appear in the body.
 */
package cylelor.controller.ophthalmology;

import com.fasterxml.jackson.databind.ObjectMapper;

import cylelor.model.ophthalmology.OphthalmologyImageAttribute;
import cylelor.repository.ophthalmology.OphthalmologyImageAttributeRepository;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.rest.webmvc.RepositoryRestController;
import org.springframework.hateoas.MediaTypes;
import org.springframework.hateoas.server.ExposesResourceFor;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@RepositoryRestController
@RequestMapping(value = { "/ophthalmologyImageAttribute" }, produces = MediaTypes.HAL_JSON_VALUE)
@ExposesResourceFor(OphthalmologyImageAttribute.class)
public class OphthalmologyImageAttributeController {

	@Autowired
	private OphthalmologyImageAttributeRepository ophthalmologyImageAttributeRepository;

	// This is the context-wide mapper, so the merge follows the application's Jackson
	// configuration.
	@Autowired
	private ObjectMapper objectMapper;

	/*
	 * Controllers
	 */

	/*
	 * Merges the request body into the existing attribute and saves it.
	 */
	@RequestMapping(value = "{attributeIdentifier}/", method = { RequestMethod.PATCH, RequestMethod.POST,
			RequestMethod.PUT })
	@ResponseBody
	public ResponseEntity<?> updateAttribute(
			@PathVariable("attributeIdentifier") OphthalmologyImageAttribute attribute, HttpServletRequest request)
			throws Exception {

		// readerForUpdating writes into the same instance Spring loaded, so properties missing
		// from the body keep their stored values, and the PATCH, POST and PUT methods all behave
		// as a partial update.
		OphthalmologyImageAttribute updatedAttribute = objectMapper.readerForUpdating(attribute)
				.readValue(request.getReader());

		ophthalmologyImageAttributeRepository.saveAndFlush(updatedAttribute);

		// The reply is 200 with an empty body; clients do not get the merged entity back.
		return new ResponseEntity<>(HttpStatus.OK);
	}
}
