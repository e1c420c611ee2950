/*
 * Maps the migration history rows for reading: each applied script with its rank, checksum,
 * installer, time, duration and result. It is keyed on version rather than a UUID and does not
 * extend BaseEntity. @Immutable makes Hibernate skip updates to loaded rows.
 */
package cylelor.model.settings;

import java.util.Date;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Immutable;

import lombok.Getter;

/**
 * Read-only view of Flyway's history table (spring.flyway.table).
 */
@Entity
@Immutable
@Access(AccessType.FIELD)
@Table(name = "schema_version")
@Getter
public class SchemaVersion {

	private Integer installedRank;

	@Id
	private String version;

	private String description;

	private String type;

	private String script;

	private Integer checksum;

	private String installedBy;

	@Temporal(TemporalType.TIMESTAMP)
	private Date installedOn;

	private Integer executionTime;

	private Boolean success;
}
