/*
 * Pairs a residence number and a network address with their use codes, PRN and NET, through
 * getCode.
 */
package cylelor.hl7.tables;

/**
 * HL7 table 0201, telecommunication use code (XTN-2).
 */
public enum Telecomunication_Use_Code_0201 {
	PRIMARY_RESIDENCE("PRN"),
	NETWORK("NET");
	
	private String code;
	
	private Telecomunication_Use_Code_0201(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
}
