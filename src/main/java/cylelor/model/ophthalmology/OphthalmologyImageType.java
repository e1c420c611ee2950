/*
 * Image category that both upload endpoints require and store on each image.
 */
package cylelor.model.ophthalmology;

public enum OphthalmologyImageType {
	FUNDUS, OCT, UNKNOWN
}
