/*
 * Each lookup yields a fresh 6311 record. The constructor fixes its type, and feldOrder puts the
 * procedure code, date and time after the patient fields.
 */
package cylelor.logic.service.export.gdt;

import cylelor.utils.TextHelper;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Record 6311: the practice system asks to show the examination data of a patient.
 */
@Component
@Scope("prototype")
public class GDTDatensatzUntersuchungAnzeigen extends GDTDatensatz {

	/**
	 * Output order for 6311 records. Fields not listed here are dropped when writing.
	 */
	private static final GDTFeld[] feldOrder = new GDTFeld[] {
																GDTFeld.PATIENT_NUMMER,
																GDTFeld.PATIENT_NAME,
																GDTFeld.PATIENT_VORNAME,
																GDTFeld.PATIENT_GEBDATUM,
																GDTFeld.BEHANDLLUNGSDATEN_VERFAHRENSKENNUNG,
																GDTFeld.BEHANDLUNGSDATUM,
																GDTFeld.BEHANDLUNGSUHRZEIT};

	public GDTDatensatzUntersuchungAnzeigen() {
		super(GDTSatzart.DATEN_UNTERSUCHUNG_ANZEIGEN_6311);
	}

	@Override
	public boolean isValid() {
		// Only the patient number is required; names, birth date and examination fields may be
		// missing and the record still counts as valid.
		return TextHelper.isNotNullOrEmpty(getPatientenNummer());
	}

	@Override
	protected GDTFeld[] getFeldOrder() {
		return feldOrder;
	}
}
