/*
 * Holds the single specimen action code, L, that getCode supplies when an order is written.
 */
package cylelor.hl7.tables;

/**
 * HL7 table 0065, specimen action code (OBR-11).
 */
public enum Specimen_Action_Code_0065 {
	LAB_TO_OBTAIN_SPECIMEN_FROM_PATIENT("L");
	
	private String code;
	
	private Specimen_Action_Code_0065(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
}
