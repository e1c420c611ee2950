package cylelor.model.ophthalmology;

/**
 * The type of Ophthalmology data a {@link OphthalmologyDocument} can contain.
 * 
 */
public enum OphthalmologyDataType {
	/**
	 * Persisted by constant name, so renaming a constant breaks existing rows.
	 */
	REFRACTION_DATA, DOCUMENT
}
