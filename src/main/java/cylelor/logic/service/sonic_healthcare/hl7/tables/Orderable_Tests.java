/*
 * Lists the orderable tests as universal service identifiers; its one entry, HELIOS01, carries the
 * text Histopathology and the coding system name SCT-RCPA.
 */
package cylelor.logic.service.sonic_healthcare.hl7.tables;

import cylelor.hl7.coding.CodingSystemUniversalServiceIdentifier;

public enum Orderable_Tests implements CodingSystemUniversalServiceIdentifier {
    HELIOS01("Histopathology");


    private String text;

    Orderable_Tests(String text) {
        this.text = text;
    }

    @Override
    public String getIdentifier() {
        return this.toString();
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getNameOfCodingSystem() {
        return "SCT-RCPA";
    }
}
