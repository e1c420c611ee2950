/*
 * Maps each acknowledgment code to its two-letter code, both ways.
 */
package cylelor.hl7.tables;

/**
 * HL7 table 0008, acknowledgment code (MSA-1).
 */
public enum Acknownledgement_Code_0008 {
	APPLICATION_ACCEPT("AA"),
	APPLICATION_ERROR("AE"),
	APPLICATION_REJECT("AR"),
	COMMIT_ACCEPT("CA"),
	COMMIT_ERROR("CE"),
	COMMIT_REJECT("CR");
	
	private String code;
	
	private Acknownledgement_Code_0008(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * Returns the constant with the given code, or null for null or an unknown code.
	 */
	public static Acknownledgement_Code_0008 parse(String code) {
		// A linear scan; a null argument never equals a stored code, so it falls through to null.
		for (Acknownledgement_Code_0008 value : values()) {
			if (value.code.equals(code))
				return value;
		}
		return null;
	}
	
	@Override
	public String toString() {
		// Gives, for example, AA (APPLICATION_ACCEPT). parse accepts only the bare code, not this
		// text.
		return code + " (" + name() + ")";
	}
}
