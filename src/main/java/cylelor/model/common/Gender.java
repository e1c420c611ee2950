/*
 * Three gender values, each carrying a one-letter short code returned by getShortCut.
 */
package cylelor.model.common;

/**
 * Gender definition.
 */
public enum Gender {

    MALE("M"), FEMALE("F"), UNKNOWN("U");

    private String shortCut;

    Gender(String shortCut) {
        this.shortCut = shortCut;
    }

    public String getShortCut() {
        return shortCut;
    }
}
