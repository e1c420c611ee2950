/*
 * Enumerates the provisional diagnoses and reports the chosen one as an HL7 string observation
 * identified PD. Each constant holds a label of the form code, dash, description and a short form
 * key that repeats that code, except BenignCyst, labelled BC but keyed B Cyst. The observation
 * data is the constant's name, so neither label nor form key is part of the returned value.
 */
package cylelor.logic.service.sonic_healthcare.hl7.tables;

import ca.uhn.hl7v2.model.Type;
import ca.uhn.hl7v2.model.v231.datatype.ST;

import cylelor.hl7.tables.Value_Type_0125;
import cylelor.logic.service.sonic_healthcare.hl7.SonicSSAData;

public enum ProvisionalDiagnosis implements SonicSSAData {
    BasalCellCarcinoma("BCC - Basal Cell Carcinoma", "BCC"),
    BenignCyst("BC - Benign Cyst", "B Cyst"),
    NaevusIsBlue("BN - Naevus: Blue", "BN"),
    Dermatofibroma("DF - Dermatofibroma", "DF"),
    NaevusIsDysplastic("DN - Naevus Dysplastic", "DN"),
    HutchinsonsMelanoticFreckle("HMF - Hutchinson's Melanotic Freckle", "HMF"),
    IECSCCisBowens("IEC - IEC/SCCis/Bowens", "IEC"),
    Keratoacanthoma("KA - Keratoacanthoma", "KA"),
    LichenPlanusLikeKeratosis("LPLK - Lichen Planus like Keratosis", "LPLK"),
    MerkelCellCarcinoma("MCC - Merkel Cell Carcinoma", "MCC"),
    MelanomaIsInvasive("MMinv - Melanoma: Invasive", "MMinv"),
    MelanomaIsInSitu("MMis - Melanoma: in situ", "MMis"),
    MelanomaIsMetastasis("MMmet - Melanoma: metastasis", "MMmet"),
    NaevusIsBanal("N - Naevus: Banal", "N"),
    NotGiven("NG - Not Given", "NG"),
    OtherIsBenign("OB - Other: Benign", "OB"),
    OtherIsMalignant("OM - Other: Malignant", "OM"),
    SquamousCellCarcinoma("SCC - Squamous Cell Carcinoma", "SCC"),
    SeborrhoeicKeratosis("SebK - Seborrhoeic keratosis", "SebK"),
    SebaceousGlandHyperplasia("SGH - Sebaceous Gland Hyperplasia", "SGH"),
    SolarKeratosis("SK - Solar keratosis", "SK"),
    SolarLentigo("SL - Solar lentigo", "SL"),
    NaevusIsSpitz("SN - Naevus: Spitz", "SN");
    private String text;
    private String formKey;

    ProvisionalDiagnosis(String text, String formKey) {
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
        return "PD";
    }

    @Override
    public String getObservationIdentifierText() {
        return "ProvisionalDiagnosis";
    }

    @Override
    public Type getObservationData() throws Exception {
        ST st = new ST(null);
        st.setValue(this.name());
        return st;
    }
}
