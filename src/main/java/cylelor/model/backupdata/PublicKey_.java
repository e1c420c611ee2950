/*
 * JPA static metamodel for PublicKey; its attributes follow the entity's fields, so the key string
 * appears as pubKey, with date typed as java.sql.Date.
 */
package cylelor.model.backupdata;

import cylelor.model.common.BaseEntity_;

import java.sql.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * SingularAttribute metadata for PublicKey
 */
@StaticMetamodel(PublicKey.class)
public abstract class PublicKey_ extends BaseEntity_ {

	/**
	 * see PublicKey#date
	 */
	public static volatile SingularAttribute<PublicKey, Date> date;

	/**
	 * see PublicKey#pubKey
	 */
	public static volatile SingularAttribute<PublicKey, String> pubKey;

	public static final String DATE = "date";
	/**
	 * Attribute name for the stored key; getKey and setKey on the entity do not change it.
	 */
	public static final String PUB_KEY = "pubKey";

}
