/*
 * Lists known GDT versions with their code strings such as "02.10"; fromString returns the
 * matching constant, or null for any other text.
 */
package cylelor.logic.service.export.gdt;

public enum GDTVersion {

    VERSION_2_1("02.10"),
    VERSION_3("03.00");

    private String kennung;

    GDTVersion(String kennung) {
        this.kennung = kennung;
    }

    public static GDTVersion fromString(final String kennung) {
        for (GDTVersion s : GDTVersion.values()) {
            if (s.getKennung().equals(kennung)) return s;
        }
        return null;
    }

    public String getKennung() {
        return kennung;
    }
}
