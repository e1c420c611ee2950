/*
 * Common read contract for ophthalmology records: their data type and patient.
 */
package cylelor.model.ophthalmology;

import cylelor.model.patient.Patient;

public interface OphthalomologyData {

	public OphthalmologyDataType getOphthalmologyDataType();

	public Patient getPatient();
}
