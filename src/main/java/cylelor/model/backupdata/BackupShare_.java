/*
 * JPA static metamodel for BackupShare: the JPA provider fills the volatile attribute fields at
 * startup, so they are null before the persistence unit is initialized. The String constants give
 * the same attribute names for string-based criteria or sorting calls.
 */
package cylelor.model.backupdata;

import cylelor.model.common.BaseEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * SingularAttribute metadata for BackupShare
 */
@StaticMetamodel(BackupShare.class)
public abstract class BackupShare_ extends BaseEntity_ {

	/**
	 * see BackupShare#name
	 */
	public static volatile SingularAttribute<BackupShare, String> name;

	/**
	 * see BackupShare#pwd
	 */
	public static volatile SingularAttribute<BackupShare, String> pwd;

	/**
	 * see BackupShare#user
	 */
	public static volatile SingularAttribute<BackupShare, String> user;

	/**
	 * see BackupShare#url
	 */
	public static volatile SingularAttribute<BackupShare, String> url;

	/**
	 * These literals must match the entity's field names, since field access maps attributes by
	 * field.
	 */
	public static final String NAME = "name";
	public static final String PWD = "pwd";
	public static final String USER = "user";
	public static final String URL = "url";

}
