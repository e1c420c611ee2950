/*
 * Four levels with order values 1 to 4 matching declaration order, from LOW lowest to REMOVED
 * highest.
 */
package cylelor.model.patientimage;

/**
 * Indicates severity levels for PatientImages.
 */
public enum Severity {
    LOW(1), MEDIUM(2), HIGH(3), REMOVED(4);

    private int order;

    private Severity(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }
}
