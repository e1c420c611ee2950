/*
 * Settings repository kept out of REST export; findByName is a derived query matching the name
 * column against a ServerSettings value, which SettingsService uses to read, update and delete
 * single settings.
 */
package cylelor.repository.settings;

import cylelor.model.settings.ServerSettings;
import cylelor.model.settings.Settings;
import cylelor.repository.BaseRepository;

import org.springframework.data.repository.query.Param;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "settings", path = "settings", exported = false)
public interface SettingsRepository extends BaseRepository<Settings> {

    public Settings findByName(@Param("name") final ServerSettings name);
}
