/*
 * Extends the shared HL7 2.3.1 converter so that a missing ordering employee fails outside the
 * dev, test and devtovm profiles and gets a fixed provider inside them.
 */
package cylelor.logic.service.sonic_healthcare.hl7;

import ca.uhn.hl7v2.model.v231.datatype.XCN;

import cylelor.hl7.Converter_Cube_HL7_2_3_1;
import cylelor.model.employee.Employee;

import org.springframework.stereotype.Service;

@Service
public class Sonic_HL7_Converter extends Converter_Cube_HL7_2_3_1 {

  @Override
  public void fillOrderingProvider(XCN op, Employee employee) throws Exception {
    // Runs first, so the fixed values below replace whatever it left in those two components.
    super.fillOrderingProvider(op, employee);
    if (employee == null) {
      if (!this.env.acceptsProfiles("dev", "test", "devtovm"))
        throw new Exception("No employee given and not in dev/test environment - can't set ordering provider!");
      else {
        // Fixed ordering provider for dev/test environments
        op.getIDNumber().setValue("014643YK");
        op.getAssigningAuthority().getNamespaceID().setValue("AUSPROV");
      }
    }
  }

}
