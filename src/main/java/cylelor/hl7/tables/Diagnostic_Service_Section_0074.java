/*
 * Holds the single section code used, LAB, and returns it through getCode when the field is
 * written.
 */
package cylelor.hl7.tables;

/**
 * HL7 table 0074, diagnostic service section ID (OBR-24).
 */
public enum Diagnostic_Service_Section_0074 {
	LABORATORY("LAB");
	
	private String code;
	
	private Diagnostic_Service_Section_0074(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
}
