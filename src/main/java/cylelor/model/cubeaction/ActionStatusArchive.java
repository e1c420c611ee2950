/*
 * Stores one status entry of an ActionsArchive in action_status_archive: a status text, when it
 * was generated, a count and a size. setActionsArchive is a second setter for the same action
 * field, next to Lombok's setAction.
 */
package cylelor.model.cubeaction;

import javax.persistence.*;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.model.common.BaseEntity;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;
import java.sql.Timestamp;

@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@Table(name = "action_status_archive")
@NoArgsConstructor
@SuperBuilder
@Getter
@Setter
public class ActionStatusArchive extends BaseEntity {

	public static final String REST_COLLECTION_RESOURCE_REL = "actionStatusArchive";
	public static final String REST_PATH = "actionStatusArchive";

	@ManyToOne
	@JoinColumn(name = "action_identifier")
	private ActionsArchive action;

	private String status;

	private Timestamp generated;

	private Integer count;

	private Long size;

	public void setActionsArchive(ActionsArchive actionsArchive) {
		this.action = actionsArchive;
	}
}
