/*
 * Stores one named entry of cloud_backup_repo with a url, a keyId, a secretAccessKey and a pwd,
 * all plain string columns. Like the other entities, it takes its identifier from BaseEntity and
 * can be built with SuperBuilder or created empty for JPA.
 */
package cylelor.model.backupdata;

import javax.persistence.*;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.model.common.BaseEntity;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;


@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@Table(name = "cloud_backup_repo")
@NoArgsConstructor
@SuperBuilder
@Getter
@Setter
public class CloudBackupRepo extends BaseEntity {

	public static final String REST_COLLECTION_RESOURCE_REL = "cloudBackupRepos";
	public static final String REST_PATH = "cloudBackupRepos";

	private String name;

	private String url;

	private String keyId;

	private String secretAccessKey;

	private String pwd;
}
