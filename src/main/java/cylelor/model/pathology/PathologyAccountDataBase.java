/*
 * Gives subclasses a required PathologyProvider link and a username and password pair. A mapped
 * superclass has no table, so these columns are added to each subclass table.
 */
package cylelor.model.pathology;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import cylelor.model.common.BaseEntity;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * Login of an employee or an operating site at a pathology provider.
 */
@MappedSuperclass
@Access(AccessType.FIELD)
@NoArgsConstructor
@SuperBuilder
@Getter
@Setter
public abstract class PathologyAccountDataBase extends BaseEntity {

	@ManyToOne
	@JoinColumn(name = "pathology_provider_identifier", nullable = false)
	private PathologyProvider pathologyProvider;

	private String username;

	private String password;
}
