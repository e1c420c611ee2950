/*
 * Exposes UserSettings entities at the userSettings REST path, relying only on what it inherits
 * from BaseRepository.
 */
package cylelor.repository.employee;

import cylelor.model.employee.UserSettings;
import cylelor.repository.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "userSettings", path = "userSettings")
public interface UserSettingsRepository extends BaseRepository<UserSettings> {

}
