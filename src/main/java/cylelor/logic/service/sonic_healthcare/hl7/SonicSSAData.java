/*
 * Adds a form key to an OBX line description.
 */
package cylelor.logic.service.sonic_healthcare.hl7;

import cylelor.hl7.HL7OBXLine;

public interface SonicSSAData extends HL7OBXLine {

  public String getFormKey();

}
