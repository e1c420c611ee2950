package cylelor.logic.service.sonic_healthcare;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.logic.service.sonic_healthcare.hl7.tables.BiopsyType;
import cylelor.logic.service.sonic_healthcare.hl7.tables.BodyMapRegion;
import cylelor.logic.service.sonic_healthcare.hl7.tables.DermoscopyPerformed;
import cylelor.logic.service.sonic_healthcare.hl7.tables.ExcludeMelanoma;
import cylelor.logic.service.sonic_healthcare.hl7.tables.ExcludeNMSC;
import cylelor.logic.service.sonic_healthcare.hl7.tables.NewLesion;
import cylelor.logic.service.sonic_healthcare.hl7.tables.ProvisionalDiagnosis;
import cylelor.logic.service.sonic_healthcare.hl7.tables.SurgicalManagement;

/**
 * Jackson reads and writes the fields directly and ignores the accessors. The JSON keys are
 * therefore the field names exactly as spelled, including specimanSiteFreeText. Renaming a field
 * changes its key, and already stored request data would then no longer fill it. With default
 * settings, the enum fields are read from their constant names.
 */
@JsonAutoDetect(
	fieldVisibility = JsonAutoDetect.Visibility.ANY,
	setterVisibility = JsonAutoDetect.Visibility.NONE,
	isGetterVisibility = JsonAutoDetect.Visibility.NONE,
	getterVisibility = JsonAutoDetect.Visibility.NONE
)
public class SonicPathologySSAData 
{
	/**
	 * Any field missing from the JSON stays null. The accessors do no checking or defaulting.
	 */
	private BodyMapRegion bodyMapRegion;
	private String specimanSiteFreeText;
	private NewLesion newLesion;
	private ProvisionalDiagnosis provisionalDiagnosis;
	private ExcludeMelanoma excludeMelanoma; 
	private ExcludeNMSC excludeNMSC;
	private BiopsyType biopsyType;
	private SurgicalManagement surgicalManagement;
	private DermoscopyPerformed dermoscopyPerformed;

	/**
	 * @return the bodyMapRegion
	 */
	public BodyMapRegion getBodyMapRegion() {
		return bodyMapRegion;
	}

	/**
	 * @param bodyMapRegion the bodyMapRegion to set
	 */
	public void setBodyMapRegion(BodyMapRegion bodyMapRegion) {
		this.bodyMapRegion = bodyMapRegion;
	}

	/**
	 * @return the specimanSiteFreeText
	 */
	public String getSpecimanSiteFreeText() {
		return specimanSiteFreeText;
	}

	/**
	 * @param specimanSiteFreeText the specimanSiteFreeText to set
	 */
	public void setSpecimanSiteFreeText(String specimanSiteFreeText) {
		this.specimanSiteFreeText = specimanSiteFreeText;
	}
	
	/**
	 * @return the newLesion
	 */
	public NewLesion getNewLesion() {
		return newLesion;
	}

	/**
	 * @param newLesion the newLesion to set
	 */
	public void setNewLesion(NewLesion newLesion) {
		this.newLesion = newLesion;
	}

	/**
	 * @return the provisionalDiagnosis
	 */
	public ProvisionalDiagnosis getProvisionalDiagnosis() {
		return provisionalDiagnosis;
	}

	/**
	 * @param provisionalDiagnosis the provisionalDiagnosis to set
	 */
	public void setProvisionalDiagnosis(ProvisionalDiagnosis provisionalDiagnosis) {
		this.provisionalDiagnosis = provisionalDiagnosis;
	}

	/**
	 * @return the excludeMelanoma
	 */
	public ExcludeMelanoma getExcludeMelanoma() {
		return excludeMelanoma;
	}

	/**
	 * @param excludeMelanoma the excludeMelanoma to set
	 */
	public void setExcludeMelanoma(ExcludeMelanoma excludeMelanoma) {
		this.excludeMelanoma = excludeMelanoma;
	}

	/**
	 * @return the excludeNMSC
	 */
	public ExcludeNMSC getExcludeNMSC() {
		return excludeNMSC;
	}

	/**
	 * @param excludeNMSC the excludeNMSC to set
	 */
	public void setExcludeNMSC(ExcludeNMSC excludeNMSC) {
		this.excludeNMSC = excludeNMSC;
	}

	/**
	 * @return the biopsyType
	 */
	public BiopsyType getBiopsyType() {
		return biopsyType;
	}

	/**
	 * @param biopsyType the biopsyType to set
	 */
	public void setBiopsyType(BiopsyType biopsyType) {
		this.biopsyType = biopsyType;
	}

	/**
	 * @return the surgicalManagement
	 */
	public SurgicalManagement getSurgicalManagement() {
		return surgicalManagement;
	}

	/**
	 * @param surgicalManagement the surgicalManagement to set
	 */
	public void setSurgicalManagement(SurgicalManagement surgicalManagement) {
		this.surgicalManagement = surgicalManagement;
	}

	/**
	 * @return the dermoscopyPerformed
	 */
	public DermoscopyPerformed getDermoscopyPerformed() {
		return dermoscopyPerformed;
	}

	/**
	 * @param dermoscopyPerformed the dermoscopyPerformed to set
	 */
	public void setDermoscopyPerformed(DermoscopyPerformed dermoscopyPerformed) {
		this.dermoscopyPerformed = dermoscopyPerformed;
	}

}
