/*
 * Prototype-scoped component, so each lookup through the resource loader gives a fresh, empty
 * record of type NEUE_UNTERSUCHUNG_ANFORDERN_6302. The field order controls which fields are
 * written and in what sequence. isValid requires a birthdate that parses, plus the patient number,
 * name and first name. Reading the examination type falls back to ALLGEMEIN_UNSPEZIFIZIERT when
 * the stored code is missing or unrecognised.
 */
package cylelor.logic.service.export.gdt;

import cylelor.utils.TextHelper;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class GDTDatensatzNeueUntersuchungAnfordern extends GDTDatensatz {

	/**
	 * Fields missing from this list, such as address extras not named here, can be stored but are
	 * never written.
	 */
	private static final GDTFeld[] feldOrder = new GDTFeld[] {
																GDTFeld.PATIENT_NUMMER,
																GDTFeld.PATIENT_NAMENSZUSATZ,
																GDTFeld.PATIENT_NAME,
																GDTFeld.PATIENT_VORNAME,
																GDTFeld.PATIENT_GEBDATUM,
																GDTFeld.PATIENT_TITEL,
																GDTFeld.PATIENT_WOHNORT,
																GDTFeld.PATIENT_STRASSE,
																GDTFeld.PATIENT_GESCHLECHT,
																GDTFeld.BEHANDLLUNGSDATEN_VERFAHRENSKENNUNG,
																GDTFeld.BEHANDLLUNGSDATEN_TESTIDENT};
	
	public GDTDatensatzNeueUntersuchungAnfordern() {
		super(GDTSatzart.NEUE_UNTERSUCHUNG_ANFORDERN_6302);
	}
	
	/*************************************
	 * ABSTRACT METHODEN
	 *************************************/
	
	@Override
	public boolean isValid() {
		// A birthdate that fails to parse as ddMMyyyy reads as null, which makes the record
		// invalid.
		return 	getPatientenGeburtstag() != null &&
				TextHelper.isNotNullOrEmpty(getPatientenNummer()) &&
				TextHelper.isNotNullOrEmpty(getPatientenName()) &&
				TextHelper.isNotNullOrEmpty(getPatientenVorname());
	}
	
	@Override
	protected GDTFeld[] getFeldOrder() {
		return feldOrder;
	}
	
	/*************************************
	 * PUBLIC METHODEN
	 *************************************/

	public GDTUntersuchungsTypen getUntersuchungsTyp() {
		// typ stays null when no code is stored or fromString returns null, which leads to the
		// fallback below.
		GDTUntersuchungsTypen typ = null;
		String kennung = getFeldValue(GDTFeld.BEHANDLLUNGSDATEN_VERFAHRENSKENNUNG);
		if (TextHelper.isNotNullOrEmpty(kennung)) {
			typ = GDTUntersuchungsTypen.fromString(kennung);
		}
		if (typ == null) {
			// Fallback
			typ = GDTUntersuchungsTypen.ALLGEMEIN_UNSPEZIFIZIERT;
		}
		return typ;
	}

	public void setUntersuchungsTyp(GDTUntersuchungsTypen typ) {
		// A null typ throws NullPointerException here instead of clearing the field.
		setFeldValue(GDTFeld.BEHANDLLUNGSDATEN_VERFAHRENSKENNUNG, typ.getKennung());
	}
	
	public String getTestIdent() {
		return getFeldValue(GDTFeld.BEHANDLLUNGSDATEN_TESTIDENT);
	}

	/**
	 * An empty or null ident is ignored by setFeldValue, so it leaves any earlier ident in place.
	 */
	public void setTestIdent(String ident) {
		setFeldValue(GDTFeld.BEHANDLLUNGSDATEN_TESTIDENT, ident);
	}
}
