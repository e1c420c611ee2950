/*
 * Writes internal Patient, Employee and observation data into HAPI HL7 v2.3.1 PID, OBR, XCN and
 * OBX structures. Each fill method sets fields on a segment the caller already owns, so the caller
 * builds the message and decides the call order. Phone numbers are parsed with libphonenumber,
 * using the main operating site's country as the default region. The ordering provider may be left
 * without an employee only when a dev or test Spring profile is active.
 */
package cylelor.hl7;

import ca.uhn.hl7v2.model.DataTypeException;
import ca.uhn.hl7v2.model.v231.datatype.CE;
import ca.uhn.hl7v2.model.v231.datatype.XAD;
import ca.uhn.hl7v2.model.v231.datatype.XCN;
import ca.uhn.hl7v2.model.v231.datatype.XTN;
import ca.uhn.hl7v2.model.v231.segment.OBR;
import ca.uhn.hl7v2.model.v231.segment.OBX;
import ca.uhn.hl7v2.model.v231.segment.PID;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import cylelor.hl7.coding.CodingSystemUniversalServiceIdentifier;
import cylelor.hl7.tables.Telecomunication_Equipment_Type_0202;
import cylelor.hl7.tables.Telecomunication_Use_Code_0201;
import cylelor.model.common.Address;
import cylelor.model.common.Country;
import cylelor.model.common.Gender;
import cylelor.model.employee.Employee;
import cylelor.model.patient.Patient;
import cylelor.repository.operatingsite.OperatingSiteRepository;
import cylelor.utils.TextHelper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

@Service
public class Converter_Cube_HL7_2_3_1 {

	@Autowired
	protected Environment env;

	@Autowired
	private OperatingSiteRepository operatingSiteRepository;
	
	/**
	 * One shared libphonenumber instance, used by setPhoneNumber for every parse.
	 */
	protected PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();


	/**
	 * Patient id always goes into PID-3 repetition 0. Phone, mobile and email each append their
	 * own PID-13 repetition, in that order.
	 */
	public void fillPatient(PID pid, Patient patient) throws DataTypeException {

		// patient id
		pid.getPatientIdentifierList(0).getID().setValue(patient.getId().toString());
		// The external number takes repetition 1 only when it is non-empty, so repetition 0 stays
		// the internal id.
		if (TextHelper.isNotNullOrEmpty(patient.getExternalPatientNumber()))
			pid.getPatientIdentifierList(1).getID().setValue(patient.getExternalPatientNumber());

		// patient name
		pid.getPatientName(0).getFamilyLastName().getFamilyName().setValue(patient.getSurname());
		pid.getPatientName(0).getGivenName().setValue(patient.getGivenname());
		if (TextHelper.isNotNullOrEmpty(patient.getTitle()))
			pid.getPatientName(0).getPrefixEgDR().setValue(patient.getTitle());

		// gender
		pid.getSex().setValue(convertGender(patient.getGender()));

		// birthday
		pid.getDateTimeOfBirth().getTimeOfAnEvent().setValue(patient.getBirthday());

		// patient address
		XAD adr = pid.getPatientAddress(0);
		// The XAD for repetition 0 has already been fetched above, so with a null address it is
		// simply left empty.
		Address address = patient.getAddress();
		if (address != null) {
			// only the address line, city and postal code are transferred
			if (TextHelper.isNotNullOrEmpty(address.getLine()))
				adr.getStreetAddress().setValue(address.getLine());
			if (TextHelper.isNotNullOrEmpty(address.getCity()))
				adr.getCity().setValue(address.getCity());
			if (TextHelper.isNotNullOrEmpty(address.getPostalCode()))
				adr.getZipOrPostalCode().setValue(address.getPostalCode());
		}

		// patient phone numbers / email
		// patient tel.
		if (TextHelper.isNotNullOrEmpty(patient.getPhoneNumber())) {
			// Asking for the repetition at index getPhoneNumberHomeReps() appends a new
			// repetition. With a phone number and an email but no mobile, they land in repetitions
			// 0 and 1.
			XTN phoneHome = pid.getPhoneNumberHome(pid.getPhoneNumberHomeReps());
			setPhoneNumber(patient.getPhoneNumber(), phoneHome);
			// If parsing fails, the number components stay blank, but these use and equipment
			// codes are still written.
			phoneHome.getTelecommunicationUseCode().setValue(Telecomunication_Use_Code_0201.PRIMARY_RESIDENCE.getCode());
			phoneHome.getTelecommunicationEquipmentType().setValue(Telecomunication_Equipment_Type_0202.TELEPHONE.getCode());
		}
		// patient mobile
		if (TextHelper.isNotNullOrEmpty(patient.getCellPhoneNumber())) {
			XTN phoneHome = pid.getPhoneNumberHome(pid.getPhoneNumberHomeReps());
			setPhoneNumber(patient.getCellPhoneNumber(), phoneHome);
			// The mobile keeps the PRIMARY_RESIDENCE use code and differs from the landline only
			// by the CELLULAR equipment type. The v2.4 reader matches mobiles on equipment type
			// alone.
			phoneHome.getTelecommunicationUseCode().setValue(Telecomunication_Use_Code_0201.PRIMARY_RESIDENCE.getCode());
			phoneHome.getTelecommunicationEquipmentType().setValue(Telecomunication_Equipment_Type_0202.CELLULAR.getCode());
		}
		// patient email
		if (TextHelper.isNotNullOrEmpty(patient.getEmail())) {
			XTN phoneHome = pid.getPhoneNumberHome(pid.getPhoneNumberHomeReps());
			// Email entries get the NETWORK use code and no equipment type, and setPhoneNumber is
			// not called for them.
			phoneHome.getTelecommunicationUseCode().setValue(Telecomunication_Use_Code_0201.NETWORK.getCode());
			phoneHome.getEmailAddress().setValue(patient.getEmail());
		}
	}

	/**
	 * Copies the identifier, text and coding-system name into the three CE components of OBR-4.
	 */
	public void fillUniversalServiceIdentifier(OBR obr, CodingSystemUniversalServiceIdentifier identifier) throws Exception {

		CE usi = obr.getUniversalServiceID();
		usi.getIdentifier().setValue(identifier.getIdentifier());
		usi.getText().setValue(identifier.getText());
		usi.getNameOfCodingSystem().setValue(identifier.getNameOfCodingSystem());
	}

	/**
	 * Delegates to fillOrderingProvider, so a null employee gets the same profile-dependent
	 * fallback.
	 */
	public void fillReferringDoctor(XCN op, Employee employee) throws Exception {
		fillOrderingProvider(op, employee);
	}

	/**
	 * Delegates to fillOrderingProvider, so a null employee gets the same profile-dependent
	 * fallback.
	 */
	public void fillConsultingDoctor(XCN op, Employee employee) throws Exception {
		fillOrderingProvider(op, employee);
	}

	/**
	 * A given employee is copied as-is; the title is written only when it is non-empty.
	 */
	public void fillOrderingProvider(XCN op, Employee employee) throws Exception {

		if (employee != null)
		{
			op.getGivenName().setValue(employee.getGivenname());
			op.getFamilyLastName().getFamilyName().setValue(employee.getSurname());
			if (TextHelper.isNotNullOrEmpty(employee.getTitle()))
				op.getPrefixEgDR().setValue(employee.getTitle());
		}
		else {
			// a placeholder provider is only allowed in dev/test profiles
			if (env.acceptsProfiles("dev", "test", "devtovm")) {
				// acceptsProfiles is true when any one of the three listed profiles is active.
				op.getGivenName().setValue("Jane");
				op.getFamilyLastName().getFamilyName().setValue("Doe");
				op.getPrefixEgDR().setValue("Dr");
			} else {
				// Outside those profiles nothing is written to the XCN before the exception is
				// thrown.
				throw new Exception("No employee given and not in dev/test environment - can't set ordering provider!");
			}
		}
	}
	
	/**
	 * Type, identifier, sub-ID and value come from the line. Result status, observation time and
	 * producer come from the entity, so the line's own date/time and producer getters are not read
	 * here.
	 */
	public void fillOBXLine(OBX obx, HL7OBXLineEntity obxEntity) throws Exception
	{
        HL7OBXLine obxLine = obxEntity.getOBXLine();

		// 2 Value Type (ID) 00570
		obx.getValueType().setValue(obxLine.getValueType());

		// 3 Observation Identifier (CE) 00571
		CE oi = obx.getObservationIdentifier();
		oi.getIdentifier().setValue(obxLine.getObservationIdentifierID());
		oi.getText().setValue(obxLine.getObservationIdentifierText());
		oi.getNameOfCodingSystem().setValue(obxLine.getObservationIdentifierCodingSystem());

        // 4 Observation Sub-ID (ST) 00572
        obx.getObservationSubID().setValue(obxLine.getObservationSubID());  
        // 5 Observation Value (Varies) 00573
		obx.getObservationValue(0).setData(obxLine.getObservationData());

		// 11 Observation Result Status (ID) 00579
	    obx.getObservationResultStatus().setValue(obxEntity.getObservationResult().getCode());

		// 14 Date/Time of the Observation (TS) 00582
        obx.getDateTimeOfTheObservation().getTimeOfAnEvent().setValue(obxEntity.getObservationDateTime());

		// 15 Producer's ID (CE) 00583
		CE ce = obx.getProducerSID();
		// Title, given name and family name fill the identifier, text and coding-system components
		// of OBX-15 in that order.
		ce.getIdentifier().setValue(obxEntity.getProducerTitle());
		ce.getText().setValue(obxEntity.getProducerGivenname());
		ce.getNameOfCodingSystem().setValue(obxEntity.getProducerFamilyname());
	}


	/**
	 * Switching on a null Gender throws NullPointerException. Any constant other than the three
	 * listed maps to "O".
	 */
	private String convertGender(Gender gender)
	{
		switch (gender)
		{
			case FEMALE:
				return "F";
			case MALE:
				return "M";
			case UNKNOWN:
				return "U";
			default:
				return "O";	// other
		}
	}

	/**
	 * Only NumberParseException is caught; a failure in the operating-site lookup propagates.
	 */
	private void setPhoneNumber(String phone, XTN xtn) throws DataTypeException
	{
		try {
			Country ctry = operatingSiteRepository.getMainOperatingSite().getCountry();
			// A null region means only numbers written with a leading "+" can be parsed; others
			// throw and are ignored.
			String ctryCode = null;
			if (ctry != null)
				ctryCode = ctry.getIso2code();

			Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(phone, ctryCode);

			// For "+49 30 1234567", libphonenumber yields country code "49" and national number
			// "301234567".
			xtn.getCountryCode().setValue(String.valueOf(phoneNumber.getCountryCode()));
			xtn.getPhoneNumber().setValue(String.valueOf(phoneNumber.getNationalNumber()));
		} catch (NumberParseException e) {
			// Ignore
		}
	}
}
