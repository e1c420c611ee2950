/*
 * Jackson target for the JSON kept in a pathology request's data. The annotation binds JSON keys
 * straight to the private fields and ignores all getters and setters, so the field names are the
 * JSON property names. SonicHealthCareService reads the laboratory, the orderable tests and the
 * two billing flags to build and group orders.
 */
package cylelor.logic.service.sonic_healthcare;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.logic.service.sonic_healthcare.hl7.tables.Orderable_Tests;

import java.util.List;

/**
 * Because binding goes through fields, renaming a field changes the JSON key it reads and writes.
 * Logic added to a setter or getter is not applied by Jackson.
 */
@JsonAutoDetect(
		fieldVisibility = JsonAutoDetect.Visibility.ANY,
		setterVisibility = JsonAutoDetect.Visibility.NONE,
		isGetterVisibility = JsonAutoDetect.Visibility.NONE,
		getterVisibility = JsonAutoDetect.Visibility.NONE)
public class SonicPathologyForm
{
	/**
	 * Its lab code is part of the grouping key, so a form without a laboratory fails during order
	 * conversion.
	 */
	private LabToLabcodeMapping	laboratory;
	/**
	 * One order entity is built per test, once per data row. A missing list fails when the service
	 * iterates over it.
	 */
	private List<Orderable_Tests>	orderableTests;
	private String				clinicalNotes;
	private boolean				emergency;
	private boolean				phone;
	private String				phoneNumber;
	
	/**
	 * Both flags may be true. The service then bills bulk, and when neither is set it falls back
	 * to schedule billing.
	 */
	private boolean				billingPrivate;
	private boolean				billingBulk;
	private String				vetaffairsNumber;
	private boolean				privatePatientPrivateHospital;
	private boolean				privatePatientRecognisedHospital;
	private boolean				hospitalPatientRecognisedHospital;
	private boolean				outpatientRecognisedHospital;
	
	public LabToLabcodeMapping getLaboratory()
	{
		return laboratory;
	}
	
	public void setLaboratory(LabToLabcodeMapping laboratory)
	{
		this.laboratory = laboratory;
	}
	
	public List<Orderable_Tests> getOrderableTests() {
		return orderableTests;
	}

	public void setOrderableTests(List<Orderable_Tests> orderableTests) {
		this.orderableTests = orderableTests;
	}

	public String getClinicalNotes()
	{
		return clinicalNotes;
	}
	
	public void setClinicalNotes(String clinicalNotes)
	{
		this.clinicalNotes = clinicalNotes;
	}
	
	public boolean isEmergency()
	{
		return emergency;
	}
	
	public void setEmergency(boolean emergency)
	{
		this.emergency = emergency;
	}
	
	public boolean isPhone()
	{
		return phone;
	}
	
	public void setPhone(boolean phone)
	{
		this.phone = phone;
	}
	
	public String getPhoneNumber()
	{
		return phoneNumber;
	}
	
	public void setPhoneNumber(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
	}
	
	public boolean isBillingPrivate()
	{
		return billingPrivate;
	}
	
	public void setBillingPrivate(boolean billingPrivate)
	{
		this.billingPrivate = billingPrivate;
	}
	
	public boolean isBillingBulk()
	{
		return billingBulk;
	}
	
	public void setBillingBulk(boolean billingBulk)
	{
		this.billingBulk = billingBulk;
	}
	
	public String getVetaffairsNumber()
	{
		return vetaffairsNumber;
	}
	
	public void setVetaffairsNumber(String vetaffairsNumber)
	{
		this.vetaffairsNumber = vetaffairsNumber;
	}
	
	public boolean isPrivatePatientPrivateHospital()
	{
		return privatePatientPrivateHospital;
	}
	
	public void setPrivatePatientPrivateHospital(boolean privatePatientPrivateHospital)
	{
		this.privatePatientPrivateHospital = privatePatientPrivateHospital;
	}
	
	public boolean isPrivatePatientRecognisedHospital()
	{
		return privatePatientRecognisedHospital;
	}
	
	public void setPrivatePatientRecognisedHospital(boolean privatePatientRecognisedHospital)
	{
		this.privatePatientRecognisedHospital = privatePatientRecognisedHospital;
	}
	
	public boolean isHospitalPatientRecognisedHospital()
	{
		return hospitalPatientRecognisedHospital;
	}
	
	public void setHospitalPatientRecognisedHospital(boolean hospitalPatientRecognisedHospital)
	{
		this.hospitalPatientRecognisedHospital = hospitalPatientRecognisedHospital;
	}
	
	public boolean isOutpatientRecognisedHospital()
	{
		return outpatientRecognisedHospital;
	}
	
	public void setOutpatientRecognisedHospital(boolean outpatientRecognisedHospital)
	{
		this.outpatientRecognisedHospital = outpatientRecognisedHospital;
	}
}
