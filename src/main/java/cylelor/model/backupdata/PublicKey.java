/*
 * JPA entity in table public_key pairing a stored key string with the date it was generated, which
 * must be unique per row. Field access means JPA sees the field pubKey while Java callers use
 * getKey and setKey.
 */
package cylelor.model.backupdata;

import cylelor.model.common.BaseEntity;

import java.sql.Date;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * This object provides a getter and setter for a generated public Key.
 *
 */
@Entity
@Access(AccessType.FIELD)
@Table(name = "public_key")
public class PublicKey  extends BaseEntity{
	public static final String REST_COLLECTION_RESOURCE_REL = "publicKey";

	   public static final String REST_PATH = "publicKeys";

	@Column(name = "public_key", nullable = false)
	private String pubKey;

	/**
	 * Unique column, so storing two keys with the same date value fails at insert.
	 */
	@Column(name = "generated_at", nullable = false, unique = true)
	private Date date;

	/**
	 * Accessor names differ from the field; queries and the metamodel use pubKey, not key.
	 */
	public String getKey() {
		return pubKey;
	}

	public void setKey(String key) {
		this.pubKey = key;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
