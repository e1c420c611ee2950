/*
 * Reads an HL7 v2.4 PID segment into an existing Patient, the reverse direction of the v2.3.1
 * writer. Names, sex, birth date and address are copied field by field. Phone, mobile and email
 * are picked by scanning the PID-13 repetitions for matching use and equipment codes. Every target
 * field is overwritten, with null where the segment has no value.
 */
package cylelor.hl7;

import ca.uhn.hl7v2.model.DataTypeException;
import ca.uhn.hl7v2.model.v24.datatype.TSComponentOne;
import ca.uhn.hl7v2.model.v24.datatype.XAD;
import ca.uhn.hl7v2.model.v24.datatype.XTN;
import ca.uhn.hl7v2.model.v24.segment.PID;

import cylelor.hl7.tables.Telecomunication_Equipment_Type_0202;
import cylelor.hl7.tables.Telecomunication_Use_Code_0201;
import cylelor.model.common.Address;
import cylelor.model.common.Gender;
import cylelor.model.patient.Patient;
import cylelor.utils.TextHelper;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public class Converter_HL7_2_4_Cube {

    public void fillPatient(Patient patient, PID pid) throws Exception {

        // Only repetition 0 of PID-3 is read, and it becomes the external number.
        patient.setExternalPatientNumber(pid.getPatientIdentifierList(0).getID().getValue());

        patient.setSurname(pid.getPatientName(0).getFamilyName().getSurname().getValue());
        patient.setGivenname(pid.getPatientName(0).getGivenName().getValue());
        patient.setTitle(pid.getPatientName(0).getPrefixEgDR().getValue());

        patient.setGender(convertGender(pid.getAdministrativeSex().getValue()));

        TSComponentOne tsBirthDay = pid.getDateTimeOfBirth().getTimeOfAnEvent();

        Date bDay = null;
        // A birth date HAPI cannot parse is stored as null rather than failing the import.
        try {
            bDay = tsBirthDay.getValueAsDate();
        } catch (DataTypeException e) {
            bDay = null;
        }

        patient.setBirthday(bDay);

        XAD adr = pid.getPatientAddress(0);
        Address address = patient.getAddress();
        // An Address is created when the patient has none, so the setters below always have a
        // target.
        if (address == null) {
            address = new Address();
            patient.setAddress(address);
        }

        address.setLine1(adr.getStreetAddress().getStreetOrMailingAddress().getValue());
        address.setLine2(adr.getOtherDesignation().getValue());
        address.setLine3(adr.getStateOrProvince().getValue());

        address.setCity(adr.getCity().getValue());
        address.setPostalCode(adr.getZipOrPostalCode().getValue());

        // get home telephone number
        String telephone = null;
        // Takes the first repetition whose use is PRIMARY_RESIDENCE and whose equipment is
        // TELEPHONE. The check at the top of the loop stops only once a non-empty number is found,
        // so a match that yields "" lets later repetitions try.
        for (XTN phoneNumber : pid.getPhoneNumberHome()) {
            if (TextHelper.isNotNullOrEmpty(telephone))
                break;

            if (Telecomunication_Use_Code_0201.PRIMARY_RESIDENCE.getCode()
                    .equals(phoneNumber.getTelecommunicationUseCode().getValueOrEmpty()))
                if (Telecomunication_Equipment_Type_0202.TELEPHONE.getCode()
                        .equals(phoneNumber.getTelecommunicationEquipmentType().getValueOrEmpty()))
                    telephone = extractTelephoneNumber(phoneNumber);
        }
        patient.setPhoneNumber(telephone);

        String celluar = null;
        for (XTN phoneNumber : pid.getPhoneNumberHome()) {
            if (TextHelper.isNotNullOrEmpty(celluar))
                break;

            // Matched on the CELLULAR equipment type alone, whatever the use code.
            if (Telecomunication_Equipment_Type_0202.CELLULAR.getCode()
                    .equals(phoneNumber.getTelecommunicationEquipmentType().getValueOrEmpty()))
                celluar = extractTelephoneNumber(phoneNumber);
        }
        patient.setCellPhoneNumber(celluar);

        String email = null;
        for (XTN phoneNumber : pid.getPhoneNumberHome()) {
            if (TextHelper.isNotNullOrEmpty(email))
                break;

            // The first repetition with the NETWORK use code supplies the email; with none it
            // stays null.
            if (Telecomunication_Use_Code_0201.NETWORK.getCode()
                    .equals(phoneNumber.getTelecommunicationUseCode().getValueOrEmpty()))
                email = phoneNumber.getEmailAddress().getValue();
        }
        patient.setEmail(email);
    }

    /**
     * Prefers the free-text number component. Otherwise it joins country, area, number and
     * extension without separators, so "49", "30" and "1234567" give "49301234567", and all empty
     * gives "".
     */
    private String extractTelephoneNumber(XTN xtn) {
        String number = xtn.get9999999X99999CAnyText().getValue();
        if (TextHelper.isNullOrEmpty(number)) {
            StringBuilder sb = new StringBuilder();

            if (TextHelper.isNotNullOrEmpty(xtn.getCountryCode().getValue()))
                sb.append(xtn.getCountryCode().getValue());
            if (TextHelper.isNotNullOrEmpty(xtn.getAreaCityCode().getValue()))
                sb.append(xtn.getAreaCityCode().getValue());
            if (TextHelper.isNotNullOrEmpty(xtn.getPhoneNumber().getValue()))
                sb.append(xtn.getPhoneNumber().getValue());
            if (TextHelper.isNotNullOrEmpty(xtn.getExtension().getValue()))
                sb.append(xtn.getExtension().getValue());

            number = sb.toString();
        }

        return number;
    }

    /**
     * Null or empty input gives UNKNOWN. Only "F" and "M" are recognised, so "U" and "O" also
     * become UNKNOWN.
     */
    private Gender convertGender(String gender) {
        if (TextHelper.isNullOrEmpty(gender))
            return Gender.UNKNOWN;

        switch (gender) {
            case "F":
                return Gender.FEMALE;
            case "M":
                return Gender.MALE;
            default:
                return Gender.UNKNOWN;
        }
    }
}
