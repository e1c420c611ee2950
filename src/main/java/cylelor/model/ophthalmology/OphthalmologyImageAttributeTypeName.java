package cylelor.model.ophthalmology;

/**
 * The various names of {@link OphthalmologyImageAttributeType}'s.
 *
 */
public enum OphthalmologyImageAttributeTypeName {
	/**
	 * Declaration order breaks ordering ties between attributes; renaming breaks stored rows.
	 */
	ACCESSORY, ZOOM
}
