/*
 * Enumerates the body regions a site can be mapped to and exposes each one through SonicSSAData as
 * an HL7 string observation whose identifier ID and text are both BodyMapRegion. Each constant
 * holds a label and a form key, which are identical except for ForearmElbowAndBelow and
 * LegKneeAndBelow, whose labels add a bracketed range that the keys Forearm and Leg drop.
 */
package cylelor.logic.service.sonic_healthcare.hl7.tables;

import ca.uhn.hl7v2.model.Type;
import ca.uhn.hl7v2.model.v231.datatype.ST;

import cylelor.hl7.tables.Value_Type_0125;
import cylelor.logic.service.sonic_healthcare.hl7.SonicSSAData;

public enum BodyMapRegion implements SonicSSAData {
    Abdomen("Abdomen", "Abdomen"),
    Acral("Acral", "Acral"),
    Arm("Arm", "Arm"),
    Back("Back", "Back"),
    Buttock("Buttock", "Buttock"),
    Chest("Chest", "Chest"),
    Ear("Ear", "Ear"),
    Eyelid("Eyelid", "Eyelid"),
    Face("Face", "Face"),
    Finger("Finger", "Finger"),
    FingerPalmarAfterFinger("Finger palmar", "Finger palmar"),
    Foot("Foot", "Foot"),
    FootPlantarAfterFoot("Foot plantar", "Foot plantar"),
    ForearmElbowAndBelow("Forearm (elbow and below)", "Forearm"),
    Genitalia("Genitalia", "Genitalia"),
    Hand("Hand", "Hand"),
    HandPalmarAfterHand("Hand palmar", "Hand palmar"),
    LegKneeAndBelow("Leg (knee and below)", "Leg"),
    Limbs("Limbs", "Limbs"),
    Lip("Lip", "Lip"),
    Neck("Neck", "Neck"),
    Nose("Nose", "Nose"),
    OtherFace("Other face", "Other face"),
    PalmOrSole("Palm or sole", "Palm or sole"),
    Scalp("Scalp", "Scalp"),
    Shoulder("Shoulder", "Shoulder"),
    Thigh("Thigh", "Thigh"),
    Toe("Toe", "Toe"),
    ToePlantarAfterToe("Toe plantar", "Toe plantar"),
    Trunk("Trunk", "Trunk");
    private String text;
    private String formKey;

    BodyMapRegion(String text, String formKey) {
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
        return "BodyMapRegion";
    }

    @Override
    public String getObservationIdentifierText() {
        return "BodyMapRegion";
    }

    @Override
    public Type getObservationData() throws Exception {
        // The ST is built with a null Message, so it is a standalone datatype not attached to any
        // message.
        ST st = new ST(null);
        st.setValue(this.name());
        return st;
    }
}
