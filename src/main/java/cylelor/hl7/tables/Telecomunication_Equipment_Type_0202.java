/*
 * Pairs telephone and cellular numbers with their equipment codes, PH and CP, as returned by
 * getCode.
 */
package cylelor.hl7.tables;

/**
 * HL7 table 0202, telecommunication equipment type (XTN-3).
 */
public enum Telecomunication_Equipment_Type_0202 {
	TELEPHONE("PH"),
	CELLULAR("CP");
	
	private String code;
	
	private Telecomunication_Equipment_Type_0202(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
}
