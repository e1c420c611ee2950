/*
 * Enumerates surgical management options and reports the selected one as an HL7 string observation
 * identified SM with text SurgicalManagement. Each constant's form key is the code that opens its
 * label, for example CxCx for Curettage and Cautery, and the constant name is what
 * getObservationData returns.
 */
package cylelor.logic.service.sonic_healthcare.hl7.tables;

import ca.uhn.hl7v2.model.Type;
import ca.uhn.hl7v2.model.v231.datatype.ST;

import cylelor.hl7.tables.Value_Type_0125;
import cylelor.logic.service.sonic_healthcare.hl7.SonicSSAData;

public enum SurgicalManagement implements SonicSSAData {
    CurettageAndCautery("CxCx - Curettage and Cautery", "CxCx"),
    Ellipse("E - Ellipse", "E"),
    Flap("F - Flap", "F"),
    FullThicknessGraft("FTG - Full Thickness Graft", "FTG"),
    NoClosure("NC - No Closure", "NC"),
    Other("O - Other", "O"),
    SplitSkinGraft("SSG - Split Skin Graft", "SSG"),
    ShaveOrSaucerisation("SxEx - Shave/Saucerisation", "SxEx");

    private String text;
    private String formKey;

    SurgicalManagement(String text, String formKey) {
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
        return "SM";
    }

    @Override
    public String getObservationIdentifierText() {
        return "SurgicalManagement";
    }

    @Override
    public Type getObservationData() throws Exception {
        ST st = new ST(null);
        st.setValue(this.name());
        return st;
    }
}
