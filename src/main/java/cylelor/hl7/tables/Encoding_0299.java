/*
 * Holds the one encoding code, Base64, that getCode supplies for encapsulated data fields.
 */
package cylelor.hl7.tables;

/**
 * HL7 table 0299, encoding of encapsulated data (ED-4).
 */
public enum Encoding_0299 {
	BASE64("Base64");
	
	private String code;
	
	private Encoding_0299(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
}
