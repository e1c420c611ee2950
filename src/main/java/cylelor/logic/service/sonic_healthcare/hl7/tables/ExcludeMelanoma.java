/*
 * Two-valued flag sent as an HL7 string observation under identifier EXMELA with text
 * ExcludeMelanoma. Each constant keeps the digit to transmit apart from the HTML entity shown on a
 * form.
 */
package cylelor.logic.service.sonic_healthcare.hl7.tables;

import ca.uhn.hl7v2.model.Type;
import ca.uhn.hl7v2.model.v231.datatype.ST;

import cylelor.hl7.tables.Value_Type_0125;
import cylelor.logic.service.sonic_healthcare.hl7.SonicSSAData;

public enum ExcludeMelanoma implements SonicSSAData {
    NO("0", "&nbsp;"),
    YES("1", "&#x2714;");
    private String value;
    private String formKey;

    ExcludeMelanoma(String value, String formKey) {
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
        return "EXMELA";
    }

    @Override
    public String getObservationIdentifierText() {
        return "ExcludeMelanoma";
    }

    @Override
    public Type getObservationData() throws Exception {
        ST st = new ST(null);
        st.setValue(value);
        return st;
    }
}
