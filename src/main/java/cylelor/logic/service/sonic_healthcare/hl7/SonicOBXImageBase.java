/*
 * Builds the encapsulated-data value shared by image OBX lines. Subclasses supply only the encoded
 * text and the image subtype, while the final methods fix the value type, the data type IMAGE and
 * the encoding Base64.
 */
package cylelor.logic.service.sonic_healthcare.hl7;

import ca.uhn.hl7v2.model.Type;
import ca.uhn.hl7v2.model.v231.datatype.ED;

import cylelor.hl7.HL7OBXLine;
import cylelor.hl7.tables.Encoding_0299;
import cylelor.hl7.tables.Subtype_Of_Referenced_Data_0291;
import cylelor.hl7.tables.Type_Of_Referenced_Data_0191;
import cylelor.hl7.tables.Value_Type_0125;

public abstract class SonicOBXImageBase implements HL7OBXLine {

  protected abstract String getEncodedData();

  protected abstract Subtype_Of_Referenced_Data_0291 getImageType();

  @Override
  public final String getValueType() {
    return Value_Type_0125.ENCAPSULATED_DATA.getCode();
  }

  @Override
  public final Type getObservationData() throws Exception {
    ED ed = new ED(null);
    ed.getTypeOfData().setValue(Type_Of_Referenced_Data_0191.IMAGE.getCode());
    ed.getDataSubtype().setValue(getImageType().getCode());
    ed.getEncoding().setValue(Encoding_0299.BASE64.getCode());
    // The data is passed through unchanged, so subclasses must return text that is already Base64.
    ed.getData().setValue(getEncodedData());
    return ed;
  }

}
