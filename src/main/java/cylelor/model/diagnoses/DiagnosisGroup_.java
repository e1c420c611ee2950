/*
 * JPA static metamodel for DiagnosisGroup, filled by the provider at startup. The collection links
 * use SetAttribute, which criteria queries join as sets, while the parent link is a
 * SingularAttribute. The constants give the same attribute names as text.
 */
package cylelor.model.diagnoses;

import cylelor.model.common.BaseEntity_;

import java.util.UUID;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(DiagnosisGroup.class)
public abstract class DiagnosisGroup_ extends BaseEntity_ 
{
	public static volatile SingularAttribute<DiagnosisGroup, UUID> importId;

	/**
	 * Used to join from a group to its children; joining parentDiagnosisGroup instead walks up the
	 * tree.
	 */
	public static volatile SetAttribute<DiagnosisGroup, DiagnosisGroup> childDiagnosisGroups;

	public static volatile SingularAttribute<DiagnosisGroup, String> importVersion;
	public static volatile SingularAttribute<DiagnosisGroup, Boolean> editable;
	public static volatile SingularAttribute<DiagnosisGroup, Integer> sorting;
	public static volatile SingularAttribute<DiagnosisGroup, String> name;
	public static volatile SingularAttribute<DiagnosisGroup, String> description;
	public static volatile SingularAttribute<DiagnosisGroup, String> codeStart;
	public static volatile SingularAttribute<DiagnosisGroup, String> codeEnd;
	/**
	 * SetAttribute leading to Diagnosis, the inverse side of Diagnosis_.diagnosisGroup.
	 */
	public static volatile SetAttribute<DiagnosisGroup, Diagnosis> diagnoses;

	public static volatile SingularAttribute<DiagnosisGroup, DiagnosisGroup> parentDiagnosisGroup;

	/**
	 * IMPORT_ID holds the camel-case field name importId, not the import_id column name.
	 */
	public static final String IMPORT_ID = "importId";
	public static final String CHILD_DIAGNOSIS_GROUPS = "childDiagnosisGroups";
	public static final String IMPORT_VERSION = "importVersion";
	public static final String EDITABLE = "editable";
	public static final String SORTING = "sorting";
	public static final String NAME = "name";
	public static final String DESCRIPTION = "description";
	public static final String CODE_START = "codeStart";
	public static final String CODE_END = "codeEnd";
	public static final String DIAGNOSES = "diagnoses";

	public static final String PARENT_DIAGNOSIS_GROUP = "parentDiagnosisGroup";
}
