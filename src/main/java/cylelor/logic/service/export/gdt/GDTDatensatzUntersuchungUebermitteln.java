/*
 * A prototype-scoped 6310 record that callers fill through the add and set methods below, each of
 * which writes one GDTFeld. Fields with sub fields are set together with them as field and value
 * pairs. feldOrder gives the order in which the fields are written.
 */
package cylelor.logic.service.export.gdt;

import cylelor.utils.TextHelper;

import java.util.Date;

import org.springframework.context.annotation.Scope;
import org.springframework.data.util.Pair;
import org.springframework.stereotype.Component;

/**
 * Record 6310: the data of one examination (here one image) sent to the practice system.
 */
@Component
@Scope("prototype")
public class GDTDatensatzUntersuchungUebermitteln extends GDTDatensatz {

	/**
	 * Output order for 6310 records. The file and category fields are followed by their sub
	 * fields.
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
																GDTFeld.BEHANDLUNGSDATUM,
																GDTFeld.BEHANDLUNGSUHRZEIT,
																GDTFeld.DIAGNOSE,
																GDTFeld.BEFUND,
																GDTFeld.DATEI_ARCHIVIERUNGSKENNUNG,
																GDTFeld.KATEGORIE_NAME};

	public GDTDatensatzUntersuchungUebermitteln() {
		super(GDTSatzart.DATEN_UNTERSUCHUNG_UEBERMITTELN_6310);
	}

	/*************************************
	 * ABSTRACT METHODEN
	 *************************************/

	@Override
	public boolean isValid() {
		// Only the patient number is needed; a record with no file, finding or category is still
		// valid.
		return TextHelper.isNotNullOrEmpty(getPatientenNummer());
	}

	@Override
	protected GDTFeld[] getFeldOrder() {
		return feldOrder;
	}

	/*************************************
	 * PUBLIC METHODEN
	 *************************************/

	/**
	 * A free category (6330) with its content (6331).
	 */
	public void addKategorie(String name, String inhalt) {
		// KATEGORIE_NAME declares KATEGORIE_INHALT as its one sub field, so a name and its content
		// are passed as a single field with its sub-field pair.
		setFeldValueWithSubFeldern(GDTFeld.KATEGORIE_NAME, name, Pair.of(GDTFeld.KATEGORIE_INHALT, inhalt));
	}

	/**
	 * Sets date (6200, ddMMyyyy) and time (6201, HHmmss) of the examination.
	 */
	public void setBehandlungsdatum(Date date) {
		// Both fields come from the one Date, so the date and time always describe the same
		// moment.
		setFeldValueAsDate(GDTFeld.BEHANDLUNGSDATUM, date);
		setFeldValueAsTime(GDTFeld.BEHANDLUNGSUHRZEIT, date);
	}

	/**
	 * A file reference: archive id (6302) with format (6303), content (6304) and path (6305).
	 */
	public void addDatei(String kennung, String format, String inhalt, String pfad) {
		// The three pairs follow the sub-field order that GDTFeld declares for
		// DATEI_ARCHIVIERUNGSKENNUNG: format, content, then path.
		setFeldValueWithSubFeldern(GDTFeld.DATEI_ARCHIVIERUNGSKENNUNG, kennung,
				Pair.of(GDTFeld.DATEI_FORMAT, format),
				Pair.of(GDTFeld.DATEI_INHALT, inhalt),
				Pair.of(GDTFeld.DATEI_VERWEIS, pfad));
	}

	public void addBefund(String befund) {
		// BEFUND is marked repeatable in GDTFeld, as is DIAGNOSE below.
		setFeldValue(GDTFeld.BEFUND, befund);
	}

	public void addDiagnose(String diagnose) {
		setFeldValue(GDTFeld.DIAGNOSE, diagnose);
	}
}
