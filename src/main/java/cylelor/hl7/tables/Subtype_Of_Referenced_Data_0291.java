/*
 * Pairs each data subtype with the code getCode returns; JPG's code is JPEG and OCTET_STREAM's is
 * Octet-stream, not the constant names.
 */
package cylelor.hl7.tables;

/**
 * HL7 table 0291, subtype of referenced data (ED-3). SVG and PNG are not in the v2.3.1 table;
 * their codes are this project's choice.
 */
public enum Subtype_Of_Referenced_Data_0291 {
	SVG("SVG"),
	GIF("GIF"),
	JPG("JPEG"),
	PNG("PNG"),
	OCTET_STREAM("Octet-stream");
	
	private String code;
	
	private Subtype_Of_Referenced_Data_0291(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
}
