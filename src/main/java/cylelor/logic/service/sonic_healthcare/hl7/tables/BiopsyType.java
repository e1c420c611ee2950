/*
 * Lists the biopsy methods that can be chosen and supplies, through the SonicSSAData methods, what
 * is needed to report the choice as one HL7 string observation with the fixed identifier BIOPSY.
 * Each constant carries a display label and a short form key, but the observation data returned is
 * the constant's own name.
 */
package cylelor.logic.service.sonic_healthcare.hl7.tables;

import ca.uhn.hl7v2.model.Type;
import ca.uhn.hl7v2.model.v231.datatype.ST;

import cylelor.hl7.tables.Value_Type_0125;
import cylelor.logic.service.sonic_healthcare.hl7.SonicSSAData;

public enum BiopsyType implements SonicSSAData {
    Biopsy("B - Biopsy", "B"),
    Curettage("C - Curettage", "C"),
    Excisional("E Excisional", "Ex"),
    Incisional("I - Incisional", "I"),
    NailClippings("NAIL - Nail Clippings", "NAIL"),
    Other("O - Other", "O"),
    Punch("P - Punch", "P"),
    PunchRemoval("PR Punch-removal", "PR"),
    PunchSample("PS - Punch-sample", "PS"),
    Shave("S - Shave", "S"),
    ShaveRemoval("SR - Shave-removal", "SR"),
    ShaveSample("SS - Shave-sample", "SS");
    private String text;
    private String formKey;

    BiopsyType(String text, String formKey) {
        this.text = text;
        this.formKey = formKey;
    }

    public String getText() {
        return text;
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
        return "BIOPSY";
    }

    @Override
    public String getObservationIdentifierText() {
        return "Biopsy";
    }

    @Override
    public Type getObservationData() throws Exception {
        ST st = new ST(null);
        st.setValue(this.name());
        return st;
    }
}
