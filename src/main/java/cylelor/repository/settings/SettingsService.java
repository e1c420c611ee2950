package cylelor.repository.settings;

import cylelor.model.settings.DefaultSettingsEntity;
import cylelor.model.settings.OperatingSite;
import cylelor.model.settings.ServerSettings;
import cylelor.model.settings.Settings;
import cylelor.model.settings.SettingsView;
import cylelor.repository.operatingsite.OperatingSiteRepository;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * This class is not technically a repository, but serves to provide easy access
 * to a set of methods that handle configuration settings.
 *
 */
@Service
public final class SettingsService {

    /**
     * Both fields stay null when the no-argument constructor is used.
     */
    private SettingsRepository settingsRepository;

    private OperatingSiteRepository operatingSiteRepository;

    @Autowired
    public SettingsService(SettingsRepository settingsRepository,
            OperatingSiteRepository operatingSiteRepository) {
        this.settingsRepository = settingsRepository;
        this.operatingSiteRepository = operatingSiteRepository;
    }

    /**
     * Leaves both repositories unset. Only methods that touch no repository, such as
     * getPublicSettings, work on an instance built this way.
     */
    public SettingsService() {
    }

    /**
     * Builds one view per public setting, pairing the stored value (or its default when no row
     * exists) with the default value.
     */
    public Set<SettingsView> getPublicSettingsView() {
        
        Set<SettingsView> listReturn = new HashSet<>();
        
        for (ServerSettings serverSetting:getPublicSettings()) {
            if (serverSetting.isPrivate()) {
                continue;
            }
            // Converts to the setting's own value class. A class that getSettingsValue cannot
            // handle throws IllegalArgumentException here.
            Object value = getSettingsValue(serverSetting, serverSetting.getDefaultValue(), serverSetting.getValueClass());
            SettingsView setting = new SettingsView(
                    serverSetting,
                    value,
                    serverSetting.getDefaultValue());
            listReturn.add(setting);
        }
        
        return listReturn;
    }



    /**
     * Public means every ServerSettings constant not flagged private. The repository is never
     * consulted.
     */
    public Set<ServerSettings> getPublicSettings() {
        
        Set<ServerSettings> listReturn = new HashSet<>();
                
        for (ServerSettings serverSetting:ServerSettings.values()) {
            if (serverSetting.isPrivate()) {
                continue;
            }
            
            listReturn.add(serverSetting);
        }
        
        return listReturn;
    }




    public Settings getSetting(final ServerSettings serverSettings) {
        // A null key yields null without a query, so getSettingsValue then returns the caller's
        // default.
        return serverSettings != null ? settingsRepository.findByName(serverSettings) : null;
    }

    // ==========================================================================================================
    // STRING
    // ==========================================================================================================

    /**
     * Gets the settings value for serverSettings or a null if no settings value exists for serverSettings.
     *
     * @param serverSettings
     */
    public String getSettingsValueAsString(final ServerSettings serverSettings) {
        return getSettingsValueAsString(serverSettings, null);
    }

    /**
     * Gets the settings value for serverSettings or defaultValue if no settings value exists for serverSettings.<br>
     * Returns a "value as string".
     *
     * @param serverSettings
     * @param defaultValue
     */
    public String getSettingsValueAsString(final ServerSettings serverSettings, final String defaultValue) {
        return getSettingsValue(serverSettings, defaultValue, String.class);
    }

    // ==========================================================================================================
    // BOOLEAN
    // ==========================================================================================================

    /**
     * Gets the settings value for serverSettings or a null if no settings value exists for serverSettings.<br>
     * Returns a "value as Boolean".
     *
     * @param serverSettings
     */
    public Boolean getSettingsValueAsBoolean(final ServerSettings serverSettings) {
        return getSettingsValueAsBoolean(serverSettings, null);
    }

    /**
     * Gets the settings value for serverSettings or defaultValue if no settings value exists for serverSettings.<br>
     * Returns a "value as Boolean".
     *
     * @param serverSettings
     * @param defaultValue
     */
    public Boolean getSettingsValueAsBoolean(final ServerSettings serverSettings, final Boolean defaultValue) {
        return getSettingsValue(serverSettings, defaultValue, Boolean.class);
    }

    // ==========================================================================================================
    // INTEGER
    // ==========================================================================================================

    /**
     * Gets the settings value for serverSettings or a null if no settings value exists for serverSettings.<br>
     * Returns a "value as Integer".
     *
     * @param serverSettings
     */
    public Integer getSettingsValueAsInteger(final ServerSettings serverSettings) {
        return getSettingsValueAsInteger(serverSettings, null);
    }

    /**
     * Gets the settings value for serverSettings or defaultValue if no settings value exists for serverSettings.<br>
     * Returns a "value as Integer".
     *
     * @param serverSettings
     * @param defaultValue
     */
    public Integer getSettingsValueAsInteger(final ServerSettings serverSettings, final Integer defaultValue) {
        return getSettingsValue(serverSettings, defaultValue, Integer.class);
    }

    // ==========================================================================================================
    // DOUBLE
    // ==========================================================================================================

    /**
     * Gets the settings value for serverSettings or a null if no settings value exists for serverSettings.<br>
     * Returns a "value as Double".
     *
     * @param serverSettings
     */
    public Double getSettingsValueAsDouble(final ServerSettings serverSettings) {
        return getSettingsValueAsDouble(serverSettings, null);
    }

    /**
     * Gets the settings value for serverSettings or defaultValue if no settings value exists for serverSettings.<br>
     * Returns a "value as Double".
     *
     * @param serverSettings
     * @param defaultValue
     */
    public Double getSettingsValueAsDouble(final ServerSettings serverSettings, final Double defaultValue) {
        return getSettingsValue(serverSettings, defaultValue, Double.class);
    }

    // ==========================================================================================================
    // BIGDECIMAL
    // ==========================================================================================================

    /**
     * Gets the settings value for serverSettings or a null if no settings value exists for serverSettings.<br>
     * Returns a "value as BigDecimal".
     *
     * @param serverSettings
     */
    public BigDecimal getSettingsValueAsBigDecimal(final ServerSettings serverSettings) {
        return getSettingsValueAsBigDecimal(serverSettings, null);
    }

    /**
     * Gets the settings value for serverSettings or defaultValue if no settings value exists for serverSettings.<br>
     * Returns a "value as BigDecimal".
     *
     * @param serverSettings
     * @param defaultValue
     */
    public BigDecimal getSettingsValueAsBigDecimal(final ServerSettings serverSettings, final BigDecimal defaultValue) {
        return getSettingsValue(serverSettings, defaultValue, BigDecimal.class);
    }

    // ==========================================================================================================
    // DATE
    // ==========================================================================================================

    /**
     * Gets the settings value for serverSettings or a null if no settings value exists for serverSettings.<br>
     * Returns a "value as Date".
     *
     * @param serverSettings
     */
    public Date getSettingsValueAsDate(final ServerSettings serverSettings) {
        return getSettingsValueAsDate(serverSettings, null);
    }

    /**
     * Gets the settings value for serverSettings or defaultValue if no settings value exists for serverSettings.<br>
     * Returns a "value as Date".
     *
     * @param serverSettings
     * @param defaultValue
     */
    public Date getSettingsValueAsDate(final ServerSettings serverSettings, final Date defaultValue) {
        return getSettingsValue(serverSettings, defaultValue, Date.class);
    }

    // ==========================================================================================================
    // ZONEDDATETIME
    // ==========================================================================================================

    /**
     * Gets the settings value for serverSettings or a null if no settings value exists for serverSettings.<br>
     * Returns a "value as ZonedDateTime".
     *
     * @param serverSettings
     */
    public ZonedDateTime getSettingsValueAsZonedDateTime(final ServerSettings serverSettings) {
        return getSettingsValueAsZonedDateTime(serverSettings, null);
    }

    /**
     * Gets the settings value for serverSettings or defaultValue if no settings value exists for serverSettings.<br>
     * Returns a "value as ZonedDateTime".
     *
     * @param serverSettings
     * @param defaultValue
     */
    public ZonedDateTime getSettingsValueAsZonedDateTime(final ServerSettings serverSettings, final ZonedDateTime defaultValue) {
        return getSettingsValue(serverSettings, defaultValue, ZonedDateTime.class);
    }

    // ==========================================================================================================
    // LOCALDATETIME
    // ==========================================================================================================

    /**
     * Gets the settings value for serverSettings or a null if no settings value exists for serverSettings.<br>
     * Returns a "value as LocalDateTime".
     *
     * @param serverSettings
     */
    public LocalDateTime getSettingsValueAsLocalDateTime(final ServerSettings serverSettings) {
        return getSettingsValueAsLocalDateTime(serverSettings, null);
    }

    /**
     * Gets the settings value for serverSettings or defaultValue if no settings value exists for serverSettings.<br>
     * Returns a "value as LocalDateTime".
     *
     * @param serverSettings
     * @param defaultValue
     */
    public LocalDateTime getSettingsValueAsLocalDateTime(final ServerSettings serverSettings, final LocalDateTime defaultValue) {
        return getSettingsValue(serverSettings, defaultValue, LocalDateTime.class);
    }

    // ==========================================================================================================
    // <O>
    // ==========================================================================================================

    public <O> O getSettingsValue(final ServerSettings serverSettings, final O defaultValue, final Class<O> targetClass) {
        Settings setting = getSetting(serverSettings);
        if (setting == null)
            return defaultValue;
        String sValue = setting.getValue();
        if (!(sValue == null)) {
            // isAssignableFrom is checked from the target side, so Object.class (or any supertype
            // of String) receives the raw string.
            if (targetClass.isAssignableFrom(String.class)) {
                return (O) sValue;
            } else if (targetClass.isAssignableFrom(Boolean.class)) {
                // Any text other than "true" in any case parses to false instead of failing.
                return (O) Boolean.valueOf(sValue);
            } else if (targetClass.isAssignableFrom(Integer.class)) {
                // Non-numeric text throws NumberFormatException.
                return (O) Integer.valueOf(sValue);
            } else if (targetClass.isAssignableFrom(Double.class)) {
                return (O) Double.valueOf(sValue);
            } else if (targetClass.isAssignableFrom(BigDecimal.class)) {
                return (O) new BigDecimal(sValue);
            } else if (targetClass.isAssignableFrom(Date.class)) {
                // Expects the ISO zoned format that setSettingsValue writes for Date,
                // ZonedDateTime and LocalDateTime, and throws DateTimeParseException otherwise.
                ZonedDateTime zdt = ZonedDateTime.parse(sValue);
                return (O) Date.from(zdt.toInstant());
            } else if (targetClass.isAssignableFrom(ZonedDateTime.class)) {
                return (O) ZonedDateTime.parse(sValue);
            } else if (targetClass.isAssignableFrom(LocalDateTime.class)) {
                ZonedDateTime zdt = ZonedDateTime.parse(sValue);
                // The zone stored with the value is dropped, so the local wall-clock time comes
                // back unchanged.
                return (O) zdt.toLocalDateTime();
            }
        } else {
            return null;
        }

        // Reached only for a non-null value whose target class has no branch above.
        throw new IllegalArgumentException("Don't know how to convert settings value to targetClass " + targetClass.getSimpleName());
    }

    /**
     * Sets the value for serverSettings to value.
     *
     * @param serverSettings
     * @param value
     */
    public <O> void setSettingsValue(final ServerSettings serverSettings, final O value) {
        // A null key is rejected here, unlike in the getters, which return the default.
        Objects.requireNonNull(serverSettings, "serverSettings must not be null");
        if (value == null) {
            // Storing null removes the row, so later reads return the caller's default.
            deleteSettingsValue(serverSettings);
            return;
        }

        Settings setting = getSetting(serverSettings);

        String sValue;
        if (value instanceof String) {
            sValue = (String) value;
        } else if (value instanceof Boolean) {
            sValue = ((Boolean) value).booleanValue() ? "true" : "false";
        } else if (value instanceof Integer) {
            sValue = ((Integer) value).toString();
        } else if (value instanceof Double) {
            sValue = ((Double) value).toString();
        } else if (value instanceof BigDecimal) {
            sValue = ((BigDecimal) value).toString();
        } else if (value instanceof Date) {
            // Date has no zone of its own, so the JVM default zone is attached before formatting.
            // Reading it back restores the same instant.
            sValue = DateTimeFormatter.ISO_ZONED_DATE_TIME.format(((Date) value).toInstant().atZone(ZoneId.systemDefault()));
        } else if (value instanceof ZonedDateTime) {
            sValue = DateTimeFormatter.ISO_ZONED_DATE_TIME.format(((ZonedDateTime) value));
        } else if (value instanceof LocalDateTime) {
            // LocalDateTime is tagged with the JVM default zone, so its wall-clock time comes back
            // unchanged even if the default zone later differs.
            sValue = DateTimeFormatter.ISO_ZONED_DATE_TIME.format(((LocalDateTime) value).atZone(ZoneId.systemDefault()));
        } else {
            throw new IllegalArgumentException("Don't know how to convert " + value.getClass().getSimpleName() + " to string value");
        }

        // A key with no row yet gets a new Settings entity, so one call both creates and updates.
        if (setting == null) {
            setting = new Settings();
            setting.setName(serverSettings);
        }

        setting.setValue(sValue);
        // Flushed immediately, so the write reaches the database before this call returns.
        settingsRepository.saveAndFlush(setting);
    }

    /**
     * Removes the value for serverSettings.
     *
     * @param serverSettings
     */
    public void deleteSettingsValue(final ServerSettings serverSettings) {
        Settings setting = getSetting(serverSettings);
        if (setting != null) {
            // Deleting a key with no row does nothing.
            settingsRepository.delete(setting);
        }
    }

    /**
     * Gets the default language, date format and time format of the main operating site.
     *
     * @return the default settings of the main operating site.
     */
    public DefaultSettingsEntity getDefaultSettings() {
        DefaultSettingsEntity defaultSettings = new DefaultSettingsEntity();
        // The main operating site must exist. A null result makes the following getter throw
        // NullPointerException.
        OperatingSite opSite = operatingSiteRepository.getMainOperatingSite();
        defaultSettings.setDefaultLanguage(opSite.getDefaultLanguage());
        defaultSettings.setDefaultDateformat(opSite.getDefaultDateformat());
        defaultSettings.setDefaultTimeformat(opSite.getDefaultTimeformat());

        return defaultSettings;
    }

    /**
     * Copies only the language, date format and time format onto the main operating site. Its
     * other fields stay as they are, and the change is flushed at once.
     */
    public void updateDefaultSettings(final DefaultSettingsEntity newEntity) {
        OperatingSite newDefaultSettings = operatingSiteRepository.getMainOperatingSite();
        newDefaultSettings.setDefaultLanguage(newEntity.getDefaultLanguage());
        newDefaultSettings.setDefaultDateformat(newEntity.getDefaultDateformat());
        newDefaultSettings.setDefaultTimeformat(newEntity.getDefaultTimeformat());
        operatingSiteRepository.saveAndFlush(newDefaultSettings);
    }

}
