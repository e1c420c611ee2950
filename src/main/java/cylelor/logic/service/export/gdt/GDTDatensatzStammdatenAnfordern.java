/*
 * Prototype scope gives each lookup its own instance of this 6300 record; the constructor fixes
 * the record type.
 */
package cylelor.logic.service.export.gdt;

import cylelor.utils.TextHelper;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Record 6300: the practice system asks for the master data of one patient.
 */
@Component
@Scope("prototype")
public class GDTDatensatzStammdatenAnfordern extends GDTDatensatz {

	/**
	 * Output order for 6300 records: only the patient number is asked for.
	 */
	private static final GDTFeld[] feldOrder = new GDTFeld[] {GDTFeld.PATIENT_NUMMER};

	public GDTDatensatzStammdatenAnfordern() {
		super(GDTSatzart.STAMMDATEN_ANFORDERN_6300);
	}

	@Override
	public boolean isValid() {
		// Valid with a non-empty patient number; no other field is checked.
		return TextHelper.isNotNullOrEmpty(getPatientenNummer());
	}

	@Override
	protected GDTFeld[] getFeldOrder() {
		return feldOrder;
	}
}
