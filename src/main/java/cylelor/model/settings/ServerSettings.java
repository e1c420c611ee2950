/*
 * Lists every server setting key together with whether it is private, its default value and the
 * class of its value. The value class here is always Boolean, String, Integer or Double, so
 * getSettingsType, which SettingsView relies on, never reaches the Error branch of
 * ServerSettingsType.getByClass.
 */
package cylelor.model.settings;

public enum ServerSettings {

	// general
	CUBENAME(false, "intellimago", String.class),
	TIMEZONE(false, "Europe/Berlin", String.class), 			// Timezone
    BASEDATA_IMPORTED(true, null, String.class),
    MUSTERPATIENT_IMPORTED(true, null, String.class),
    DEMODATA_IMPORTED(true, null, String.class),
    DEVELOPER_MODE(true, Boolean.FALSE, Boolean.class),
    DEFAULT_PASSWORD_SET(true, Boolean.FALSE, Boolean.class),
    SMB_AND_BACKUP_CONFIG_MIGRATED(true, Boolean.FALSE, Boolean.class),
    KUNDENNUMMER(true, -1, Integer.class),
    GENERATED_SERIAL(true, null, Integer.class),


    // individual pdf print for each patient
    PATIENT_PDF_SHOW_LOGO(false, true, Boolean.class),
    PATIENT_PDF_SHOW_HEADER(false, true, Boolean.class),
    PATIENT_PDF_HEADER_CONTENT_HEIGHT(true, 3d, Double.class),
    PATIENT_PDF_HEADER_MARGIN_BOTTOM(true, 0.5, Double.class),
    PATIENT_PDF_LOGO_WIDTH(true, 7d, Double.class),
    PATIENT_PDF_MARGIN_TOP(true, 1.5, Double.class),	// top margin in cm
    PATIENT_PDF_MARGIN_BOTTOM(true, 1.5, Double.class),	// bottom margin in cm
    PATIENT_PDF_MARGIN_LEFT(true, 1.5, Double.class),	// left margin in cm
    PATIENT_PDF_MARGIN_RIGHT(true, 1.5, Double.class),	// right margin in cm

    IMAGE_ANALYSE_IMPLEMENTATIONS(true, "[]", String.class),
    IMAGE_ANALYSE_SETTINGS_SHOW_RESULT_LIST(false, Boolean.TRUE, Boolean.class),

    GLOBAL_SESSION_TIMEOUT(false, null, Integer.class),	// in seconds!

    DICOM_SERVER_PORT(false, 21337, Integer.class),		// the port, the dicom server is listening
    DICOM_SERVER_AET(false, "CUBE", String.class),
    ;

	private boolean bPrivate;

	private Class<?> valueClass;

	private Object defaultValue;

	<O> ServerSettings(boolean bPrivate, O defaultValue, Class<O> valueClass ) {
		// The generic constructor ties defaultValue to valueClass at compile time:
		// PATIENT_PDF_MARGIN_TOP(true, 1.5, Double.class) compiles, but 1.5 with Integer.class
		// would not. Null defaults pass for any class.
		this.bPrivate = bPrivate;
		this.defaultValue = defaultValue;
		this.valueClass =valueClass;
	}


	public boolean isPrivate() {
		return bPrivate;
	}

	/**
	 * Unchecked cast to whatever type the caller assigns to. Integer p =
	 * DICOM_SERVER_PORT.getDefaultValue() yields 21337, while assigning the same call to a String
	 * throws ClassCastException. BASEDATA_IMPORTED and GLOBAL_SESSION_TIMEOUT return null.
	 */
	public <O> O getDefaultValue() {
		return (O) defaultValue;
	}

	public Class<?> getValueClass() {
		return valueClass;
	}

	public ServerSettingsType getSettingsType(){
		return ServerSettingsType.getByClass(this.valueClass);
	}
}
