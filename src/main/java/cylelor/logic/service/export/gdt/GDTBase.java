/*
 * Abstract base for the GDT export classes. It finds the output path from the active SMB share
 * settings and creates GDTFile and record objects through the resource loader. It also converts
 * charset names to numeric codes and back. The charset list and both maps are static and
 * immutable, so every subclass shares them. The config service and loader come in through the
 * constructor, and getOutputPath and the create methods depend on them.
 */
package cylelor.logic.service.export.gdt;

import com.google.common.collect.ImmutableMap;

import cylelor.context.RezourceLoader;
import cylelor.logic.service.cubeos.CubeOSConfigService;
import cylelor.logic.tools.cubeos.configs.SMBConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class GDTBase {

	private CubeOSConfigService cubeOSConfigService;
	
	protected RezourceLoader rezLoader;

	/**
	 * getValueFromCharsetName checks membership in this list before it looks up the code, so a new
	 * charset must be added here and to both maps.
	 */
	private static final List<String> ALLOWED_CHARSETS = Collections.unmodifiableList(
			Arrays.asList(
					"US-ASCII",
					"IBM437",
					"ISO-8859-1",
					"CP1252"));
	
	private static final Map<String, String> MAPPING_CHARSET_TO_VALUE = ImmutableMap.<String, String>builder()
			.put("US-ASCII", "1")
			.put("IBM437", "2")
			.put("ISO-8859-1", "3")
			.put("CP1252", "4")
			.build();
	
	/**
	 * Inverse of MAPPING_CHARSET_TO_VALUE; for example "3" maps back to "ISO-8859-1". Both maps
	 * must stay in step.
	 */
	private static final Map<String, String> MAPPING_VALUE_TO_CHARSET = ImmutableMap.<String, String>builder()
			.put("1", "US-ASCII")
			.put("2", "IBM437")
			.put("3", "ISO-8859-1")
			.put("4", "CP1252")
			.build();
	
	/**
	 * One of the allowed names, so getValueFromCharsetName turns it into code "2".
	 */
	private static final String DEFAULT_CHARSET = "IBM437";

	/**
	 * Returns null unless an SMB config exists and its gDTout share is non-null and active. The
	 * cleanup task skips its run when the result is null.
	 */
	public String getOutputPath() {
		String sPath = null;

		SMBConfig smbConfig = cubeOSConfigService.getCurrentConfig().getSmbConfig();
		if (smbConfig != null) {
			SMBConfig.SMBShareType gdtOut = smbConfig.getgDTout();
			if (gdtOut != null && gdtOut.isActive()) {
				sPath = gdtOut.getPath();
			}
		}
		return sPath;
	}

	public GDTFile createNewGDTFile() throws Exception {
		// The GDTBase array is wrapped in an Object array so the loader receives it as a single
		// argument.
		return rezLoader.getInstance(GDTFile.class, new Object[]{new GDTBase[]{this}});
	}
	
	public GDTFile createNewGDTFile(List<GDTDatensatz> listDatensaetze) throws Exception {
		// A null or empty list falls through to the no-record overload. Otherwise a fresh
		// GDTOutput and the list are passed together as arguments.
		if (listDatensaetze != null && listDatensaetze.size() > 0) {
			GDTOutput gdtOut = rezLoader.getInstance(GDTOutput.class);
			Object[] args = new Object[]{gdtOut, listDatensaetze};
			return rezLoader.getInstance(GDTFile.class, args);
		}
		return createNewGDTFile();
	}
	
	public GDTFile createNewGDTFile(GDTDatensatz... listDatensaetze) throws Exception {
		if (listDatensaetze != null && listDatensaetze.length > 0) {
			// Arrays.asList wraps the varargs array, so the list overload sees the same records in
			// the same order.
			return createNewGDTFile(Arrays.asList(listDatensaetze));
		}
		return createNewGDTFile();
	}
	
	@SuppressWarnings("unchecked")
	public <G extends GDTDatensatz> G createGDTDatensatz(GDTSatzart satzart) throws Exception {
		// Any record type without a case ends in an Error, not an Exception, so catch (Exception)
		// blocks do not stop it. A null satzart throws NullPointerException at the switch.
		switch (satzart) {
		case DATEN_UNTERSUCHUNG_ANZEIGEN_6311:
			return (G) rezLoader.getInstance(GDTDatensatzUntersuchungAnzeigen.class);
		case DATEN_UNTERSUCHUNG_UEBERMITTELN_6310:
			return (G) rezLoader.getInstance(GDTDatensatzUntersuchungUebermitteln.class);
		case NEUE_UNTERSUCHUNG_ANFORDERN_6302:
			return (G) rezLoader.getInstance(GDTDatensatzNeueUntersuchungAnfordern.class);
		case STAMMDATEN_ANFORDERN_6300:
			return (G) rezLoader.getInstance(GDTDatensatzStammdatenAnfordern.class);
		case STAMMDATEN_UEBERMITTELN_6301:
			return (G) rezLoader.getInstance(GDTDatensatzStammdatenUebermitteln.class);
		default:
			throw new Error("Unbekannte Satzart " + satzart);
		}
	}
	
	/**
	 * For example "CP1252" gives "4". A name outside the allowed list throws a checked Exception
	 * instead of returning null.
	 */
	public static String getValueFromCharsetName(String name) throws Exception {
		if (!getAllowedCharsets().contains(name)) {
			throw new Exception("Charset '" + name + "' not supported");
		}
		return MAPPING_CHARSET_TO_VALUE.get(name);
	}
	
	/**
	 * For example "2" gives "IBM437". Any other value throws instead of returning null.
	 */
	public static String getCharsetNameFromValue(String value) throws Exception {
		if (MAPPING_VALUE_TO_CHARSET.keySet().contains(value)) {
			return MAPPING_VALUE_TO_CHARSET.get(value);
		} else {
			throw new Exception("Value '" + value + "' unknown");
		}
	}
	
	public static List<String> getAllowedCharsets() {
		return ALLOWED_CHARSETS;
	}
	
	public static String getDefaultCharset() {
		return DEFAULT_CHARSET;
	}
	
	public GDTBase(final CubeOSConfigService cubeOSConfigService, final RezourceLoader rezLoader) {
		this.cubeOSConfigService = cubeOSConfigService;
		this.rezLoader = rezLoader;
	}
	
}
