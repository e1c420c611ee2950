package cylelor.model.ophthalmology;

/**
 * The datatypes of a {@link OphthalmologyImageAttributeType}
 *
 */
public enum OphthalmologyImageAttributeDataTypes {
	/**
	 * Each constant selects one value column in OphthalmologyImageAttribute; stored by name.
	 */
	STRING, INTEGER, DOUBLE, DATE, TIME, DATETIME, BOOLEAN
}
