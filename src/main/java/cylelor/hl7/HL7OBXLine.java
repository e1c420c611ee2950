package cylelor.hl7;

import ca.uhn.hl7v2.model.Type;

import java.util.Calendar;

/**
 * Describes a line of the HL7 OBX segment.
 */
public interface HL7OBXLine {

    /**
     * <p>
     * Value Type (ID) 00570
     * </p>
     * <p>
     * Definition: This field identifies the format of the Observation Value
     * field (OBX-5). Refer to HL7 Table 0125 – Value type for valid values.
     * Refer to HL7 Chapter 7 - Observation reporting - for AN field
     * specification.
     * </p>
     * <p>
     * For OBX-2-value type = NM, OBX-5-observation value contains a single
     * numeric value with optional leading sign and optional decimal point.
     * </p>
     * <p>
     * Valid characters: +-. 0-9
     * </p>
     */
    String getValueType();

    /**
     * <p>
     * Observation Identifier (CE) 00571
     * </p>
     * <p>
     * Definition: When OBX-2-value type = TX and there is no free text
     * observation in the segment, OBX-3 shall be populated with the value TEXT.
     * This value is demonstrated in the example messages. Multiple TX
     * observations can exist in a single OBX segment.
     * </p>
     */
    String getObservationIdentifierID();

    /**
     * <p>
     * Observation Identifier (CE) 00571
     * </p>
     * <p>
     * Definition: When OBX-2-value type = TX and there is no free text
     * observation in the segment, OBX-3 shall be populated with the value TEXT.
     * This value is demonstrated in the example messages. Multiple TX
     * observations can exist in a single OBX segment.
     * </p>
     */
    String getObservationIdentifierText();

    /**
     * <p>
     * Observation Value (Varies) 00573
     * </p>
     * <p>
     * Definition: When OBX-2 = NM, SN, CE, CD or TS, OBX-5 shall be an
     * observation value or observation value set. FT OBX-5 contains the text
     * value. TX OBX-5 is an array of strings containing the observation value.
     * FT and TX values may include formatting characters and/or filled by the
     * sender. <tab> indicates a tabstop for printed output using fixed pitch
     * fonts. When OBX-2 = CE or CD OBX-5 shall be an observation identifier (or
     * code) obtained from an external coding system and formatted per section
     * 2.9.10, "Coded Entry (CE) and coded with exceptions (CWE) data types
     * (CE)."
     * </p>
     * <p>
     * When OBX-2 =TS, OBX-5 shall contain a time with a single "hh:mm:ss"
     * separator.
     * </p>
     * <p>
     * The time will be measured to the sixth of a second on the 24-hour clock.
     * The time may contain a UTC offset.
     * </p>
     */
    Type getObservationData() throws Exception;

    /**
     * Null by default, leaving the coding system of OBX-3 empty.
     */
    default String getObservationIdentifierCodingSystem()
    {
        return null;
    }

    /**
     * <p>
     * Date / Time of the Time Observation (TS) 00582
     * </p>
     * <p>
     * Definition: Components: <Time (00227)>^< Degree of precision (00578)>
     * </p>
     * <p>
     * Date and time of observation, required when different than date/time of
     * report. The degree of precision component may be used to indicate the
     * level of precision in the time stamp. The following values are valid for
     * the degree of precision: Y = year, YM = year and month, YMD = year, month
     * and date, YMDH = year, month, date, hours, HM = hours and minutes, HMS =
     * hours, minutes, and seconds. If the degree of precision component is not
     * valued, no assumption may be made as to the value of the degree of
     * precision. Note: HMS is supported only for backward compatibility.
     * </p>
     */
    default Calendar getObservationDateTime()
    {
        // Returns a new calendar set to the current time in the default time zone on every call.
        // fillOBXLine takes the entity's timestamp instead.
        return Calendar.getInstance();
    }

    /**
     * <p>
     * If set to true, the following properties override general settings
     * </p>
     */
    default boolean hasOwnProducer() {
        // Defaults to false, and the producer getters below then return null.
        return false;
    }

    default String getProducerTitle() {
        return null;
    }

    default String getProducerGivenname() {
        return null;
    }

    default String getProducerFamilyname() {
        return null;
    }

    default String getObservationSubID()
    {
        // Every line gets this sub-ID unless an implementation overrides it.
        return "SSA^1";
    }

}
