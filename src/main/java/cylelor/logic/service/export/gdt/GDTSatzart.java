/*
 * Enumerates the GDT record types recognised here, each tied to its four-digit code string;
 * GDTInput resolves the code of a SATZART row through fromString.
 */
package cylelor.logic.service.export.gdt;

public enum GDTSatzart {

    STAMMDATEN_ANFORDERN_6300("6300"),
    STAMMDATEN_UEBERMITTELN_6301("6301"),
    NEUE_UNTERSUCHUNG_ANFORDERN_6302("6302"),
    DATEN_UNTERSUCHUNG_UEBERMITTELN_6310("6310"),
    DATEN_UNTERSUCHUNG_ANZEIGEN_6311("6311");

    private String kennung;

    GDTSatzart(String kennung) {
        this.kennung = kennung;
    }

    /**
     * Linear exact-match search; an unknown or null code yields null.
     */
    public static GDTSatzart fromString(final String kennung) {
        for (GDTSatzart s : GDTSatzart.values()) {
            if (s.getKennung().equals(kennung)) return s;
        }
        return null;
    }

    public String getKennung() {
        return kennung;
    }
}
