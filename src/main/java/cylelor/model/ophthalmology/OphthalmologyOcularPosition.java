/*
 * Which eye an image shows; both upload endpoints require a value.
 */
package cylelor.model.ophthalmology;

public enum OphthalmologyOcularPosition {
	OCULUS_DEXTER, OCULUS_SINISTER, UNKNOWN
}
