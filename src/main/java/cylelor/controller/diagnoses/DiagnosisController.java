/*
 * Adds an endpoint under the diagnoses REST resource that reports how many patient images belong
 * to one diagnosis. The answer is a small JSON object with a single count field, and the
 * repository does the counting.
 */
package cylelor.controller.diagnoses;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import cylelor.model.diagnoses.Diagnosis;
import cylelor.repository.diagnoses.DiagnosisRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.rest.webmvc.RepositoryRestController;
import org.springframework.hateoas.MediaTypes;
import org.springframework.hateoas.server.ExposesResourceFor;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RepositoryRestController
@RequestMapping(produces = MediaTypes.HAL_JSON_VALUE, value = "/diagnoses")
@ExposesResourceFor(Diagnosis.class)
public class DiagnosisController
{
	@Autowired
	private DiagnosisRepository diagnosisRepository;

	@RequestMapping(method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE, value = "/{diagnosisID}/getImageCount")
	public ResponseEntity<?> getImageCount(@PathVariable(value = "diagnosisID", required = false) Diagnosis diagnosis)
	{
		int count = 0;

		// If the diagnosis arrives as null, the count stays 0 and the response is still 200 rather
		// than 404, so callers cannot tell an unknown id from a diagnosis without images.
		if(diagnosis != null) {
			count = diagnosisRepository.countPatientImages(diagnosis);
		}

		// A new ObjectMapper builds the body on each call; for three images the result is
		// {"count": 3}.
		ObjectMapper om = new ObjectMapper();
		ObjectNode root = om.createObjectNode();

		root.put("count", count);

		return ResponseEntity.ok(root);
	}
}
