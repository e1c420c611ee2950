/*
 * Extends the diagnosis group REST resource with two read endpoints. One lists patient image
 * counts per diagnosis for a group and all its descendant groups. The other finds groups by
 * keyword and returns them as a tree. The count endpoint fills one flat JSON array through a
 * recursive walk, so nested groups add entries to the same list rather than nested objects. The
 * search converts every hit once into a search resource that carries its HAL links, then links
 * children into their parents so only root hits appear at the top level.
 */
package cylelor.controller.diagnoses;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import cylelor.model.diagnoses.Diagnosis;
import cylelor.model.diagnoses.DiagnosisGroup;
import cylelor.repository.diagnoses.DiagnosisGroupRepository;
import cylelor.repository.diagnoses.DiagnosisGroupSearchResource;
import cylelor.repository.diagnoses.DiagnosisRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.rest.webmvc.PersistentEntityResourceAssembler;
import org.springframework.data.rest.webmvc.RepositoryRestController;
import org.springframework.hateoas.CollectionModel;
import org.springframework.hateoas.MediaTypes;
import org.springframework.hateoas.server.ExposesResourceFor;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@RepositoryRestController
@RequestMapping(produces = MediaTypes.HAL_JSON_VALUE, value = "/diagnosisGroups")
@ExposesResourceFor(DiagnosisGroup.class)
public class DiagnosisGroupController {
	@Autowired
	private DiagnosisRepository			diagnosisRepository;

	@Autowired
	private DiagnosisGroupRepository	diagnosisGroupRepository;

	@RequestMapping(method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE, value = "/{diagnosisGroupID}/getImageCount")
	public ResponseEntity<?> getImageCount(@PathVariable("diagnosisGroupID") DiagnosisGroup diagnosisGroup) {

		ObjectMapper om = new ObjectMapper();
		ObjectNode root = om.createObjectNode();
		// Every count lands in this single data array, and each entry holds a diagnosis id string
		// and that diagnosis's image count.
		ArrayNode node = root.putArray("data");

		getImageCountByDiagnosisGroup(diagnosisGroup, node, om);

		return ResponseEntity.ok(root);
	}

	@RequestMapping(value = "/search", method = RequestMethod.GET, produces = "application/json")
	public ResponseEntity<CollectionModel<?>> searchKeyword(@RequestParam(value = "keyword") String keyword, PersistentEntityResourceAssembler assembler) {

		Map<DiagnosisGroup, DiagnosisGroupSearchResource> convertedResults = new HashMap<DiagnosisGroup, DiagnosisGroupSearchResource>();
		List<DiagnosisGroupSearchResource> finalResult = new ArrayList<DiagnosisGroupSearchResource>();

		// First pass: each hit is converted exactly once and kept in a map keyed by its entity, so
		// the second pass can find a parent's converted form; only hits without a parent go into
		// the top-level list.
		for (DiagnosisGroup g : diagnosisGroupRepository.findDGByKeywordField(keyword)) {
			DiagnosisGroupSearchResource gConverted = new DiagnosisGroupSearchResource(g, assembler.toModel(g).getLinks());
			convertedResults.put(g, gConverted);
			if (g.getParentDiagnosisGroup() == null) {
				finalResult.add(gConverted);
			}
		}

		// attach every found group to its parent so only root groups are returned at top level
		for (Entry<DiagnosisGroup, DiagnosisGroupSearchResource> entry : convertedResults.entrySet()) {
			DiagnosisGroup g = entry.getKey();
			DiagnosisGroupSearchResource gConverted = entry.getValue();
			// Root groups are already in the final list and have no parent to attach to.
			if (g.getParentDiagnosisGroup() == null)
				continue;
			// The parent is looked up among the converted hits, so the child is added to the same
			// object that sits in the result tree; siblings are attached in HashMap iteration
			// order, so their order is not fixed.
			DiagnosisGroupSearchResource parent = convertedResults.get(g.getParentDiagnosisGroup());
			parent.addChildDiagnosisGroup(gConverted);
		}

		// Children were attached by reference to the converted parents, so the nesting is already
		// in place when only the root list is wrapped here.
		return ResponseEntity.ok(CollectionModel.of(finalResult));
	}

	/**
	 * Walks depth-first: a group's own diagnoses are written before those of its child groups,
	 * each diagnosis costs one count query, and all output goes into the shared array passed down.
	 */
	private void getImageCountByDiagnosisGroup(DiagnosisGroup diagnosisGroup, ArrayNode root, ObjectMapper om) {
		for (Diagnosis diagnosis : diagnosisGroup.getDiagnoses()) {
			ObjectNode node = om.createObjectNode();
			int count = diagnosisRepository.countPatientImages(diagnosis);
			node.put("diagnosis", diagnosis.getId().toString());
			node.put("count", count);
			root.add(node);
		}
		for (DiagnosisGroup childGroup : diagnosisGroup.getChildDiagnosisGroups()) {
			getImageCountByDiagnosisGroup(childGroup, root, om);
		}
	}
}
