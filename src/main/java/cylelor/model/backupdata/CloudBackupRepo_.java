/*
 * JPA static metamodel for CloudBackupRepo, holding typed attribute handles that the provider
 * assigns when the persistence unit starts, and matching String name constants for APIs that take
 * attribute names. Using these names instead of literals keeps criteria queries in step with the
 * entity's fields.
 */
package cylelor.model.backupdata;

import cylelor.model.common.BaseEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * SingularAttribute metadata for CloudBackupRepo
 */
@StaticMetamodel(CloudBackupRepo.class)
public abstract class CloudBackupRepo_ extends BaseEntity_ {

	/**
	 * see CloudBackupRepo#secretAccessKey
	 */
	public static volatile SingularAttribute<CloudBackupRepo, String> secretAccessKey;

	/**
	 * see CloudBackupRepo#name
	 */
	public static volatile SingularAttribute<CloudBackupRepo, String> name;

	/**
	 * see CloudBackupRepo#keyId
	 */
	public static volatile SingularAttribute<CloudBackupRepo, String> keyId;

	/**
	 * see CloudBackupRepo#pwd
	 */
	public static volatile SingularAttribute<CloudBackupRepo, String> pwd;

	/**
	 * see CloudBackupRepo#url
	 */
	public static volatile SingularAttribute<CloudBackupRepo, String> url;

	/**
	 * Constant names are upper-case forms of the attributes; renaming an entity field requires
	 * changing both the attribute and its constant.
	 */
	public static final String SECRET_ACCESS_KEY = "secretAccessKey";
	public static final String NAME = "name";
	public static final String KEY_ID = "keyId";
	public static final String PWD = "pwd";
	public static final String URL = "url";

}
