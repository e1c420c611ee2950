/*
 * Pairs string and encapsulated values with their codes, ST and ED, as returned by getCode.
 */
package cylelor.hl7.tables;

/**
 * HL7 table 0125, value type of an OBX value (OBX-2).
 */
public enum Value_Type_0125 {
	STRING_DATA("ST"),
	ENCAPSULATED_DATA("ED");
	
	private String code;
	
	private Value_Type_0125(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
}
