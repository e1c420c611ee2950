/*
 * Maps each billing kind to the code written into the segment; getCode returns that string, which
 * equals the constant name.
 */
package cylelor.hl7.tables;

/**
 * HL7 table 0122, charge type (BLG-1). The billing kinds of the Sonic eOrder are lab-specific,
 * so the code is the constant name.
 */
public enum Charge_Type_0122 {
	SCHEDULE("SCHEDULE"),
	BULKBILL("BULKBILL"),
	PRIVATE("PRIVATE");
	
	private String code;
	
	private Charge_Type_0122(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
}
