package cylelor.model.cubeconfig;

/**
 * Available SMB shares.
 */
public enum SMBType 
{
	/**
	 * Persisted by name, so renaming a constant orphans stored smb_type values.
	 */
	GDT_IN, GDT_OUT, EXTERNAL_IMAGE_SOURCES;
}
