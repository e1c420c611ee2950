/*
 * Two-valued flag reported as an HL7 string observation with identifier DERMOSCOPY and text
 * DermoscopyPerformed. Each constant pairs a digit with an HTML entity used as its form key, so a
 * rendered form shows a blank for NO and a mark for YES.
 */
package cylelor.logic.service.sonic_healthcare.hl7.tables;

import ca.uhn.hl7v2.model.Type;
import ca.uhn.hl7v2.model.v231.datatype.ST;

import cylelor.hl7.tables.Value_Type_0125;
import cylelor.logic.service.sonic_healthcare.hl7.SonicSSAData;

public enum DermoscopyPerformed implements SonicSSAData {
    NO("0", "&nbsp;"),
    YES("1", "&#x2714;");
    private String value;
    private String formKey;

    DermoscopyPerformed(String value, String formKey) {
        this.value = value;
        this.formKey = formKey;
    }

    @Override
    public String getFormKey() {
        return formKey;
    }

    @Override
    public String getValueType() {
        return Value_Type_0125.STRING_DATA.getCode();
    }

    @Override
    public String getObservationIdentifierID() {
        return "DERMOSCOPY";
    }

    @Override
    public String getObservationIdentifierText() {
        return "DermoscopyPerformed";
    }

    @Override
    public Type getObservationData() throws Exception {
        // Unlike the list enums, this returns the value field, so YES yields 1 and NO yields 0.
        ST st = new ST(null);
        st.setValue(value);
        return st;
    }
}
