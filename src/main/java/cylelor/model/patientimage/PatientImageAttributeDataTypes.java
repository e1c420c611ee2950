/*
 * Kinds of value an image attribute can hold, one per typed value column.
 */
package cylelor.model.patientimage;

public enum PatientImageAttributeDataTypes {

	STRING,
	INTEGER,
	DOUBLE,
	DATE,
	TIME,
	DATETIME,
	BOOLEAN;
	
}
