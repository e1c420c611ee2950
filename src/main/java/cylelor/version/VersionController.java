/*
 * Serves GET on both "/version" and "/version/" with a single VersionEntity. The first request
 * fills it from the settings service (display name) and the configuration's server section
 * (version, api, build date). Every later request returns that same cached object, so a setting
 * changed after the first call is not shown until the bean is recreated.
 */
package cylelor.version;

import cylelor.CylelorConfiguration;
import cylelor.model.settings.ServerSettings;
import cylelor.repository.settings.SettingsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/version")
public class VersionController
{
	/**
	 * Stays null until the first request, then holds the cached response.
	 */
	private VersionEntity versionEntity = null;
	
	public static final String BASEPATH = "version";
	@Autowired
	private CylelorConfiguration cylelorConfiguration;
	@Autowired
	private SettingsService settingsService;
	
	@RequestMapping(value="", method=RequestMethod.GET)
	public VersionEntity getVersion() throws Exception
	{
		// Delegates so that both mappings share one cache.
		return getVersionSlash();		
	}

	
	@RequestMapping(value="/", method=RequestMethod.GET)
	public VersionEntity getVersionSlash() throws Exception
	{
		// built once and cached for all later requests
		if (null == this.versionEntity)
		{
			this.versionEntity = new VersionEntity();
			
			// "intellimago" is passed as the default for when no CUBENAME setting is stored.
			String sCubeName = this.settingsService.getSettingsValueAsString(ServerSettings.CUBENAME, "intellimago");
			this.versionEntity.setName(sCubeName);

			this.versionEntity.setVersion(this.cylelorConfiguration.getServer().getVersion());
			this.versionEntity.setApi(this.cylelorConfiguration.getServer().getApi());
			this.versionEntity.setBuilddate(this.cylelorConfiguration.getServer().getBuilddate());
		}
		
		return this.versionEntity;
	}
}
