/*
 * Maps examination type constants to their code strings; fromString returns the constant whose
 * code equals the given text, or null when none does.
 */
package cylelor.logic.service.export.gdt;

public enum GDTUntersuchungsTypen {

    ALLGEMEIN_UNSPEZIFIZIERT("ALLG00"),
    DERMA_KAMERA("DERM01");

    private String kennung;

    GDTUntersuchungsTypen(String kennung) {
        this.kennung = kennung;
    }

    public static GDTUntersuchungsTypen fromString(final String kennung) {
        for (GDTUntersuchungsTypen typ : GDTUntersuchungsTypen.values()) {
            if (typ.getKennung().equals(kennung)) return typ;
        }
        return null;
    }

    public String getKennung() {
        return kennung;
    }
}
