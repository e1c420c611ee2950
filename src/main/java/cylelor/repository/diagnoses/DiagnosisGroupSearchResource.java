/*
 * Wraps a DiagnosisGroup as a HATEOAS resource that can also carry child resources, so search
 * results can be assembled into a nested tree. The constructors pass straight to EntityModel, and
 * children are attached afterwards.
 */
package cylelor.repository.diagnoses;

import cylelor.model.diagnoses.DiagnosisGroup;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.hateoas.EntityModel;
import org.springframework.hateoas.Link;
import org.springframework.hateoas.Links;

public class DiagnosisGroupSearchResource extends EntityModel<DiagnosisGroup> {

	/**
	 * Stays null until a child is added or set, so the getter can return null.
	 */
	private Set<DiagnosisGroupSearchResource> childDiagnosisGroups;

	public DiagnosisGroupSearchResource(DiagnosisGroup group, List<Link> links) {
		super(group, links);
	}

	public DiagnosisGroupSearchResource(DiagnosisGroup group, Link... links) {
		super(group, links);
	}

	public DiagnosisGroupSearchResource(DiagnosisGroup group, Links links) {
		super(group, links);
	}

	public void setChildDiagnosisGroups(Set<DiagnosisGroupSearchResource> childDiagnosisGroups) {
		this.childDiagnosisGroups = childDiagnosisGroups;
	}

	public Set<DiagnosisGroupSearchResource> getChildDiagnosisGroups() {
		return childDiagnosisGroups;
	}

	public void addChildDiagnosisGroup(DiagnosisGroupSearchResource childDiagnosisGroup) {
		if (childDiagnosisGroups == null) {
			childDiagnosisGroups = new HashSet<>();
		}
		childDiagnosisGroups.add(childDiagnosisGroup);
	}

	/**
	 * Equality comes from EntityModel alone, ignoring the child set, so resources with equal
	 * content and links collapse into one in a HashSet.
	 */
	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

}
