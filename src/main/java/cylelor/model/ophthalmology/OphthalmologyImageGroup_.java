/*
 * JPA static metamodel for OphthalmologyImageGroup: typed Criteria handles for its patient,
 * description, DICOM series UID and image set, filled by the persistence provider at startup, plus
 * matching property-name strings. ophthalmologyImages is a SetAttribute, so queries join it rather
 * than compare it as a single value.
 */
package cylelor.model.ophthalmology;

import cylelor.model.common.BaseEntity_;
import cylelor.model.patient.Patient;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(OphthalmologyImageGroup.class)
public abstract class OphthalmologyImageGroup_ extends BaseEntity_ {

	public static volatile SetAttribute<OphthalmologyImageGroup, OphthalmologyImage> ophthalmologyImages;
	public static volatile SingularAttribute<OphthalmologyImageGroup, Patient> patient;
	public static volatile SingularAttribute<OphthalmologyImageGroup, String> description;
	public static volatile SingularAttribute<OphthalmologyImageGroup, String> dicomSeriesUid;

	public static final String OPHTHALMOLOGY_IMAGES = "ophthalmologyImages";
	public static final String PATIENT = "patient";
	public static final String DESCRIPTION = "description";
	public static final String DICOM_SERIES_UID = "dicomSeriesUid";
}
