/*
 * Contract for a coded service: identifier, display text, coding-system name.
 */
package cylelor.hl7.coding;

public interface CodingSystemUniversalServiceIdentifier {

	String getIdentifier();
	String getText();
	String getNameOfCodingSystem();
	
}
