/*
 * Each constant carries its four-digit field number, a repeat flag and its sub fields, and
 * getFromString maps a number string back to its constant. The record classes refer to these
 * constants in their field orders and setters, while the flags and sub fields tell how each field
 * is written.
 */
package cylelor.logic.service.export.gdt;

/**
 * The GDT 2.1 field numbers the records use. A repeatable field may occur several times in one
 * record; a field with sub fields is written with its sub-field rows right after it.
 */
public enum GDTFeld {

	SATZART("8000"),
	DATEILAENGE("8100"),
	ZEICHENSATZ("9206"),
	GDT_VERSION("9218"),

	PATIENT_NUMMER("3000"),
	PATIENT_NAMENSZUSATZ("3100"),
	PATIENT_NAME("3101"),
	PATIENT_VORNAME("3102"),
	PATIENT_GEBDATUM("3103"),
	PATIENT_TITEL("3104"),
	PATIENT_WOHNORT("3106"),
	PATIENT_STRASSE("3107"),
	PATIENT_GESCHLECHT("3110"),

	BEHANDLUNGSDATUM("6200"),
	BEHANDLUNGSUHRZEIT("6201"),
	DIAGNOSE("6205", true),
	BEFUND("6220", true),

	// Sub fields are declared before their parent, which refers to them in its constructor.
	DATEI_FORMAT("6303"),
	DATEI_INHALT("6304"),
	DATEI_VERWEIS("6305"),
	DATEI_ARCHIVIERUNGSKENNUNG("6302", true, DATEI_FORMAT, DATEI_INHALT, DATEI_VERWEIS),

	KATEGORIE_INHALT("6331"),
	KATEGORIE_NAME("6330", true, KATEGORIE_INHALT),

	BEHANDLLUNGSDATEN_VERFAHRENSKENNUNG("8402"),
	BEHANDLLUNGSDATEN_TESTIDENT("8410");

	private final String feldnummer;

	private final boolean mehrfach;

	/**
	 * Never null, even for the one-argument constructor, since an omitted varargs list arrives as
	 * an empty array.
	 */
	private final GDTFeld[] subFelder;

	GDTFeld(String feldnummer) {
		this(feldnummer, false);
	}

	GDTFeld(String feldnummer, boolean mehrfach, GDTFeld... subFelder) {
		this.feldnummer = feldnummer;
		this.mehrfach = mehrfach;
		this.subFelder = subFelder;
	}

	/**
	 * Exact match on the four-digit number. Returns null for an unknown or null number.
	 */
	public static GDTFeld getFromString(final String feldnummer) {
		for (GDTFeld feld : GDTFeld.values()) {
			// A linear scan over all constants; the argument is only ever on the right of equals,
			// so null matches nothing.
			if (feld.getFeldnummer().equals(feldnummer)) return feld;
		}
		return null;
	}

	public String getFeldnummer() {
		return feldnummer;
	}

	public boolean isMehrfach() {
		return mehrfach;
	}

	public boolean hasSubFelder() {
		return subFelder.length > 0;
	}

	/**
	 * The sub fields in output order; empty for a field without sub fields.
	 */
	public GDTFeld[] getSubFelder() {
		// A copy, so callers cannot reorder or change the array that every user of the constant
		// shares.
		return subFelder.clone();
	}
}
