/*
 * Holds one backup schedule: an active flag, a target UUID, a time of day and one flag per
 * weekday. target is a bare UUID column rather than a relation, so JPA loads no entity for it.
 */
package cylelor.model.cubeconfig;

import javax.persistence.*;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.model.common.BaseEntity;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;
import java.util.Date;
import java.util.UUID;

@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@Table(name = "backup_scheduler")
@NoArgsConstructor
@SuperBuilder
@Getter
@Setter
public class BackupScheduler extends BaseEntity {

	public static final String REST_COLLECTION_RESOURCE_REL = "backupScheduler";
	public static final String REST_PATH = "backupScheduler";

	private Boolean active;

	private UUID target;

	/**
	 * TIME stores only the time of day; the date part of the Date is dropped.
	 */
	@Temporal(TemporalType.TIME)
	private Date backup_time;

	private Boolean monday;

	private Boolean tuesday;

	private Boolean wednesday;

	private Boolean thursday;

	private Boolean friday;

	private Boolean saturday;

	private Boolean sunday;
}
