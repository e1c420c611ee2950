/*
 * Three attribute type names, persisted by constant name in PatientImageAttributeType.
 */
package cylelor.model.patientimage;

public enum PatientImageAttributeTypeName {
    ACCESSORY,
    POLARISATION,
    ZOOM
}
