/*
 * Persisted country identified by ISO two- and three-letter codes, with a non-persisted map of
 * country names per language. updateLocale rebuilds that map after each load through @PostLoad and
 * whenever setIso2code runs. Names are read-only in JSON and the id property is left out.
 */
package cylelor.model.common;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import cylelor.Application;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PostLoad;
import javax.persistence.Transient;

import lombok.Builder;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * Country with ISO codes.
 */
@Entity
@Access(AccessType.FIELD)
@JsonIgnoreProperties("id")
@JsonAutoDetect
@SuperBuilder
@NoArgsConstructor
public class Country extends BaseEntity {

    public static final String REST_COLLECTION_RESOURCE_REL = "country";
    public static final String REST_PATH = "countries";

    @Column(name = "iso2code")
    private String iso2code;

    @Column(name = "iso3code")
    private String iso3code;

    /**
     * Transient, so never stored. Builder.Default keeps the map non-null for builder-made
     * instances, but the builder does not call updateLocale, so their map stays empty until
     * setIso2code runs or the entity is loaded.
     */
    @Transient
    @JsonProperty(access = JsonProperty.Access.READ_ONLY, required = true)
    @Builder.Default
    private Map<String, String> names = new HashMap<>();


    /**
     * Builds one entry per locale in Application.AVAILABLE_LOCALES, keyed by language code. For
     * iso2code "DE" and an English locale, the entry is "en" mapped to the country's English
     * display name. If two locales share a language, the later one overwrites the earlier.
     */
    @PostLoad
    public void updateLocale() {
        Locale locale = null;
        if (iso2code != null) {
            locale = new Locale("", iso2code);
        }
        // Clearing first drops names left over from a previous code.
        names.clear();
        for (Locale l : Application.AVAILABLE_LOCALES) {
            if (locale == null) {
                // With no code, each language maps to null, since iso2code is null here.
                names.put(l.getLanguage(), iso2code);
            } else {
                names.put(l.getLanguage(), locale.getDisplayCountry(l));
            }
        }
    }

    public Map<String, String> getNames() {
        return this.names;
    }

    public String getIso2code() {
        return iso2code;
    }

    public void setIso2code(String iso2Code) {
        this.iso2code = iso2Code;
        this.updateLocale();
    }

    public String getIso3code() {
        return iso3code;
    }

    public void setIso3code(String iso3Code) {
        this.iso3code = iso3Code;
    }
}
