/*
 * Holds the single referenced-data type code, IM for images, which getCode returns.
 */
package cylelor.hl7.tables;

/**
 * HL7 table 0191, type of referenced data (ED-2).
 */
public enum Type_Of_Referenced_Data_0191 {
	IMAGE("IM");
	
	private String code;
	
	private Type_Of_Referenced_Data_0191(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
}
