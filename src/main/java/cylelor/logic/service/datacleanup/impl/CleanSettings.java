/*
 * Resets settings to their defaults. It sets the OS timezone to the server's default timezone,
 * writes fixed default date and time formats and the German locale, and then resets each public
 * server setting to its own default value.
 */
package cylelor.logic.service.datacleanup.impl;

import cylelor.logic.service.cubeos.CubeOSConfigService;
import cylelor.logic.tools.cubeos.configs.CubeOSConfig;
import cylelor.logic.tools.cubeos.configs.TimezoneConfig;
import cylelor.model.settings.DefaultSettingsEntity;
import cylelor.model.settings.ServerSettings;
import cylelor.repository.settings.SettingsService;

import java.util.Locale;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CleanSettings extends DataCleanupBaseImpl {

	@Autowired
	private SettingsService settingsService;
	@Autowired
	private CubeOSConfigService cubeOSConfigService;
	

	@Override
	public void startCleanup() throws Exception {

		logger.info("Clean settings");
	
		CubeOSConfig config = new  CubeOSConfig();
		TimezoneConfig tzconfig = new TimezoneConfig();
		// The default value is cast to String, so the TIMEZONE setting must hold a string default.
		tzconfig.setTimezone((String)ServerSettings.TIMEZONE.getDefaultValue());
		config.setTimezoneConfig(tzconfig);
		cubeOSConfigService.setTimezoneConfig(config);
		
		DefaultSettingsEntity defaultUpdate = new DefaultSettingsEntity();
		defaultUpdate.setDefaultDateformat("dd.MM.yyyy");
		defaultUpdate.setDefaultTimeformat("HH:mm");
		defaultUpdate.setDefaultLanguage(Locale.GERMANY);
		settingsService.updateDefaultSettings(defaultUpdate);
		
		// Only settings returned as public are reset; all others keep their current values.
		for(ServerSettings setting : settingsService.getPublicSettings()) {
			settingsService.setSettingsValue(setting, setting.getDefaultValue());
		}
		
		logger.info("Clean settings done");
		
	}

}
