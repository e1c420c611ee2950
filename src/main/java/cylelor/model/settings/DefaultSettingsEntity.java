package cylelor.model.settings;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

import java.util.Locale;

/**
 * Jackson reads and writes the private fields directly and ignores getters, so the JSON property
 * names are the field names. Renaming a field changes the JSON format even if its getter and
 * setter stay the same.
 */
@JsonAutoDetect(fieldVisibility=Visibility.ANY, getterVisibility=Visibility.NONE, isGetterVisibility=Visibility.NONE)
public class DefaultSettingsEntity {
	private Locale defaultLanguage;
	private String defaultDateformat;
	private String defaultTimeformat;
	/**
	 * @return the defaultLanguage
	 */
	public Locale getDefaultLanguage() {
		return defaultLanguage;
	}
	/**
	 * @param defaultLanguage the defaultLanguage to set
	 */
	public void setDefaultLanguage(Locale defaultLanguage) {
		this.defaultLanguage = defaultLanguage;
	}
	/**
	 * @return the defaultDateformat
	 */
	public String getDefaultDateformat() {
		return defaultDateformat;
	}
	/**
	 * @param defaultDateformat the defaultDateformat to set
	 */
	public void setDefaultDateformat(String defaultDateformat) {
		this.defaultDateformat = defaultDateformat;
	}
	/**
	 * @return the defaultTimeformat
	 */
	public String getDefaultTimeformat() {
		return defaultTimeformat;
	}
	/**
	 * @param defaultTimeformat the defaultTimeformat to set
	 */
	public void setDefaultTimeformat(String defaultTimeformat) {
		this.defaultTimeformat = defaultTimeformat;
	}
}
