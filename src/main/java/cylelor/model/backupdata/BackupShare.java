/*
 * Stores one named share entry in backup_share, with a url, a user and a pwd. JSON reads and
 * writes these fields directly, and the identifier comes from BaseEntity.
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
@Table(name = "backup_share")
@NoArgsConstructor
@SuperBuilder
@Getter
@Setter
public class BackupShare extends BaseEntity {

	public static final String REST_COLLECTION_RESOURCE_REL = "backupShares";
	public static final String REST_PATH = "backupShares";

	private String name;

	private String url;

	/**
	 * The column name is quoted because user is a reserved word in SQL.
	 */
	@Column(name = "\"user\"")
	private String user;

	private String pwd;
}
