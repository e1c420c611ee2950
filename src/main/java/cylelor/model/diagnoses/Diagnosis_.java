/*
 * JPA static metamodel for Diagnosis, filled by the provider at startup; diagnosisGroup lets
 * criteria queries join or filter on the owning group.
 */
package cylelor.model.diagnoses;

import cylelor.model.common.BaseEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Diagnosis.class)
public abstract class Diagnosis_ extends BaseEntity_ 
{
	/**
	 * Join through this attribute to filter diagnoses by fields of their group.
	 */
	public static volatile SingularAttribute<Diagnosis, DiagnosisGroup> diagnosisGroup;
	public static volatile SingularAttribute<Diagnosis, String> code;
	public static volatile SingularAttribute<Diagnosis, String> longText;
	public static volatile SingularAttribute<Diagnosis, Boolean> editable;
	public static volatile SingularAttribute<Diagnosis, String> shortText;

	/**
	 * Each constant must match the Diagnosis field name, for example shortText rather than the
	 * short_text column.
	 */
	public static final String DIAGNOSIS_GROUP = "diagnosisGroup";
	public static final String CODE = "code";
	public static final String LONG_TEXT = "longText";
	public static final String EDITABLE = "editable";
	public static final String SHORT_TEXT = "shortText";
}
