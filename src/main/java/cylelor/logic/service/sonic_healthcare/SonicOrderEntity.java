/*
 * Holds one lab order line: the placer group number, patient, test identifier and billing type,
 * plus a diagnostic section and specimen action code with defaults, and the OBX entities that
 * carry extra observations. Every setter except setOBXEntities rejects null with a
 * NullPointerException, and the constructor goes through those setters, so a built instance never
 * holds null in those fields.
 */
package cylelor.logic.service.sonic_healthcare;

import cylelor.hl7.HL7OBXLine;
import cylelor.hl7.HL7OBXLineEntity;
import cylelor.hl7.coding.CodingSystemUniversalServiceIdentifier;
import cylelor.hl7.tables.Charge_Type_0122;
import cylelor.hl7.tables.Diagnostic_Service_Section_0074;
import cylelor.hl7.tables.Observation_Result_0085;
import cylelor.hl7.tables.Specimen_Action_Code_0065;
import cylelor.model.patient.Patient;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SonicOrderEntity
{
	private String								placerGroupNumber;
	private Patient								patient;
	/**
	 * Defaults to laboratory, so callers only set this when another section is needed.
	 */
	private Diagnostic_Service_Section_0074		diagnosticServiceSection	= Diagnostic_Service_Section_0074.LABORATORY;
	/**
	 * Defaults to the lab taking the specimen from the patient.
	 */
	private Specimen_Action_Code_0065			specimenActionCode			= Specimen_Action_Code_0065.LAB_TO_OBTAIN_SPECIMEN_FROM_PATIENT;
	private CodingSystemUniversalServiceIdentifier	universalServiceIdentifier;
	private Charge_Type_0122					billing;
	/**
	 * Starts as an empty list so addOBXLines can append without a prior setter call.
	 */
	private List<HL7OBXLineEntity>				obxEntities					= new ArrayList<HL7OBXLineEntity>();
	
	/**
	 * A null argument throws here through the setters, before the object is returned.
	 */
	public SonicOrderEntity(String placerGroupNumber, Patient patient, CodingSystemUniversalServiceIdentifier universalServiceIdentifier, Charge_Type_0122 billing)
	{
		setPlacerGroupNumber(placerGroupNumber);
		setPatient(patient);
		setUniversalServiceIdentifier(universalServiceIdentifier);
		setBilling(billing);
	}
	
	public String getPlacerGroupNumber()
	{
		return placerGroupNumber;
	}
	
	public void setPlacerGroupNumber(String placerGroupNumber)
	{
		Objects.requireNonNull(placerGroupNumber);
		this.placerGroupNumber = placerGroupNumber;
	}
	
	public Patient getPatient()
	{
		return patient;
	}
	
	public void setPatient(Patient patient)
	{
		Objects.requireNonNull(patient);
		this.patient = patient;
	}
	
	public CodingSystemUniversalServiceIdentifier getUniversalServiceIdentifier()
	{
		return universalServiceIdentifier;
	}
	
	public void setUniversalServiceIdentifier(CodingSystemUniversalServiceIdentifier universalServiceIdentifier)
	{
		Objects.requireNonNull(universalServiceIdentifier);
		this.universalServiceIdentifier = universalServiceIdentifier;
	}
	
	public Charge_Type_0122 getBilling()
	{
		return billing;
	}
	
	public void setBilling(Charge_Type_0122 billing)
	{
		Objects.requireNonNull(billing);
		this.billing = billing;
	}
	
	public Diagnostic_Service_Section_0074 getDiagnosticServiceSection()
	{
		return diagnosticServiceSection;
	}
	
	public void setDiagnosticServiceSection(Diagnostic_Service_Section_0074 diagnosticServiceSection)
	{
		Objects.requireNonNull(diagnosticServiceSection);
		this.diagnosticServiceSection = diagnosticServiceSection;
	}
	
	public Specimen_Action_Code_0065 getSpecimenActionCode()
	{
		return specimenActionCode;
	}
	
	public void setSpecimenActionCode(Specimen_Action_Code_0065 specimenActionCode)
	{
		Objects.requireNonNull(specimenActionCode);
		this.specimenActionCode = specimenActionCode;
	}
	
	public List<HL7OBXLineEntity> getOBXEntities()
	{
		return obxEntities;
	}
	
	/**
	 * Replaces the held list without a null check; addOBXLines then appends to whichever list was
	 * set last.
	 */
	public void setOBXEntities(List<HL7OBXLineEntity> obxEntities)
	{
		this.obxEntities = obxEntities;
	}
	
	/**
	 * Each line keeps its own producer name when it has one; otherwise the three defaults are
	 * used. Every entity gets the line's observation time and the order detail description result
	 * type, so two lines with no producer both take the same default name.
	 */
	public void addOBXLines(List<HL7OBXLine> obxLines, String defaultProducerTitle, String defaultProducerGivenname, String defaultProducerFamilyname)
	{
		for (HL7OBXLine obxLine : obxLines)
		{
			if (obxLine.hasOwnProducer())
			{
				obxEntities.add(new HL7OBXLineEntity(obxLine, obxLine.getObservationDateTime(), obxLine.getProducerTitle(), obxLine.getProducerGivenname(), obxLine.getProducerFamilyname(), Observation_Result_0085.ORDER_DETAIL_DESCRIPTION));				
			}
			else
			{
				obxEntities.add(new HL7OBXLineEntity(obxLine, obxLine.getObservationDateTime(), defaultProducerTitle, defaultProducerGivenname, defaultProducerFamilyname, Observation_Result_0085.ORDER_DETAIL_DESCRIPTION));
			}
		}
	}
}
