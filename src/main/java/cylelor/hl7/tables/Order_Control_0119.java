/*
 * Holds the single order control code, NW, that getCode returns for new orders.
 */
package cylelor.hl7.tables;

/**
 * HL7 table 0119, order control code (ORC-1).
 */
public enum Order_Control_0119 {
	NEW_ORDER_SERVICE("NW");
	
	private String code;
	
	private Order_Control_0119(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
}
