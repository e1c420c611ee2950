/*
 * Holds the single patient class code, U, which getCode returns when written.
 */
package cylelor.hl7.tables;

/**
 * HL7 table 0004, patient class (PV1-2).
 */
public enum Patient_Class_0004 {
	UNKNOWN("U");
	
	private String code;
	
	private Patient_Class_0004(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
}
