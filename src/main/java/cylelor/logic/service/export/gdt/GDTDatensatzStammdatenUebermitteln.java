/*
 * Prototype scope gives each lookup a new record, so no fields carry over between patients. The
 * constructor fixes record type 6301, while isValid and getFeldOrder supply the acceptance check
 * and the output order of this record kind.
 */
package cylelor.logic.service.export.gdt;

import cylelor.utils.TextHelper;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Record 6301: the master data of one patient, sent in either direction.
 */
@Component
@Scope("prototype")
public class GDTDatensatzStammdatenUebermitteln extends GDTDatensatz {

	/**
	 * Output order for 6301 records. Fields not listed here are dropped when writing.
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
																GDTFeld.PATIENT_GESCHLECHT};

	public GDTDatensatzStammdatenUebermitteln() {
		super(GDTSatzart.STAMMDATEN_UEBERMITTELN_6301);
	}

	/**
	 * Same rule as for 6302: a patient is only created or updated from number, names and a
	 * parseable birth date.
	 */
	@Override
	public boolean isValid() {
		// All four must hold: a record with number, surname and first name set but no birth date
		// value still fails.
		return 	getPatientenGeburtstag() != null &&
				TextHelper.isNotNullOrEmpty(getPatientenNummer()) &&
				TextHelper.isNotNullOrEmpty(getPatientenName()) &&
				TextHelper.isNotNullOrEmpty(getPatientenVorname());
	}

	@Override
	protected GDTFeld[] getFeldOrder() {
		return feldOrder;
	}
}
