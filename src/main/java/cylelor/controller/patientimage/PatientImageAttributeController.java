/*
 * Applies a JSON request body onto an existing PatientImageAttribute, bound from the path, and
 * saves it at once. PATCH, POST and PUT share one method, so each of them merges the body into the
 * stored attribute instead of replacing it.
 */
package cylelor.controller.patientimage;

import com.fasterxml.jackson.databind.ObjectMapper;

import cylelor.model.patientimage.PatientImageAttribute;
import cylelor.repository.patientimage.PatientImageAttributeRepository;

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

/**
 * The Controller providing Access to {@link PatientImageAttribute}s via Http,
 * using the Spring Rest Framework.
 * 
 */
@RepositoryRestController
@RequestMapping(value = "/patientImageAttribute", produces = MediaTypes.HAL_JSON_VALUE)
@ExposesResourceFor(PatientImageAttribute.class)
public class PatientImageAttributeController
{
  /**
   * The {@link PatientImageAttributeRepository} (injected)
   */
  @Autowired
  private PatientImageAttributeRepository patientImageAttributeRepository;

  /**
   * The {@link ObjectMapper} utilized to update an existing {@link PatientImageAttribute}.
   */
  @Autowired
  private ObjectMapper objectMapper;

  /**
   * The path variable is bound to the stored attribute before the method runs, so the body is
   * merged into the managed entity.
   */
  @RequestMapping(value = "{attributeIdentifier}/", method = { RequestMethod.PATCH, RequestMethod.POST, RequestMethod.PUT })
  public @ResponseBody ResponseEntity<?> updateAttribute(@PathVariable("attributeIdentifier") PatientImageAttribute attribute,
      HttpServletRequest request) throws Exception
  {
    // readerForUpdating changes only the properties present in the body and leaves all others
    // unchanged. A body with one field therefore changes just that field.
    PatientImageAttribute updatedAttribute = objectMapper.readerForUpdating(attribute)
        .readValue(request.getReader());

    // saveAndFlush writes immediately. The answer is an empty 200, and a malformed body throws out
    // of the method before this point.
    patientImageAttributeRepository.saveAndFlush(updatedAttribute);

    return new ResponseEntity<>(HttpStatus.OK);
  }
}
