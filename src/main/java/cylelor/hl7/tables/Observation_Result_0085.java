/*
 * Holds the single result status code, O, which getCode supplies for order detail observations.
 */
package cylelor.hl7.tables;

/**
 * HL7 table 0085, observation result status (OBX-11).
 */
public enum Observation_Result_0085 {
	ORDER_DETAIL_DESCRIPTION("O");
	
	private String code;
	
	private Observation_Result_0085(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
}
