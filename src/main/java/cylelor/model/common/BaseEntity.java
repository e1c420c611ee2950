/*
 * Gives every entity a UUID key that Hibernate generates on the first persist, and bases equality
 * on that key. getId and getIdentifier return the same value. Besides JPA and the builder, setId
 * is the only writer.
 */
package cylelor.model.common;

import java.util.Objects;
import java.util.UUID;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import org.hibernate.Hibernate;
import org.hibernate.annotations.GenericGenerator;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * Common super class of all entities: a UUID primary key in the column identifier.
 */
@MappedSuperclass
@Access(AccessType.FIELD)
@SuperBuilder
@NoArgsConstructor
public abstract class BaseEntity {

	/**
	 * uuid2 makes Hibernate create a random UUID on persist, and updatable=false keeps the column
	 * unchanged afterwards.
	 */
	@Id
	@GeneratedValue(generator = "uuid2")
	@GenericGenerator(name = "uuid2", strategy = "uuid2")
	@Column(name = "identifier", updatable = false, nullable = false)
	private UUID identifier;

	public UUID getIdentifier() {
		return identifier;
	}

	public UUID getId() {
		return identifier;
	}

	/**
	 * Not read from JSON, so that a PUT body, which carries no id, keeps the stored identifier.
	 */
	@JsonProperty(access = JsonProperty.Access.READ_ONLY)
	public void setId(UUID id) {
		this.identifier = id;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// An entity without an identifier equals only itself. Hibernate.getClass unwraps lazy
		// proxies, so a proxy and the loaded entity of the same class and id compare equal.
		if (o == null || identifier == null || !(o instanceof BaseEntity)
				|| !Hibernate.getClass(this).equals(Hibernate.getClass(o))) {
			return false;
		}
		return identifier.equals(((BaseEntity) o).identifier);
	}

	@Override
	public int hashCode() {
		// Gives 0 while the identifier is null, and the identifier's hash once one is set.
		return Objects.hashCode(identifier);
	}
}
