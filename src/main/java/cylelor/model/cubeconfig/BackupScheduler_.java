/*
 * JPA static metamodel for the BackupScheduler entity, which lets criteria queries refer to its
 * attributes in a type-checked way instead of by raw strings. The JPA provider fills the volatile
 * SingularAttribute fields when the persistence unit starts, so they are null before that. The
 * String constants hold the same attribute names for APIs that take names, such as sort keys.
 */
package cylelor.model.cubeconfig;

import cylelor.model.common.BaseEntity_;

import java.util.Date;
import java.util.UUID;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(BackupScheduler.class)
public abstract class BackupScheduler_ extends BaseEntity_
{
	public static volatile SingularAttribute<BackupScheduler, Boolean> sunday;
	public static volatile SingularAttribute<BackupScheduler, Boolean> saturday;
	public static volatile SingularAttribute<BackupScheduler, Boolean> tuesday;
	/**
	 * The attribute name is backup_time, with an underscore, so any name-based lookup must use
	 * BACKUP_TIME rather than a camel-case spelling.
	 */
	public static volatile SingularAttribute<BackupScheduler, Date> backup_time;
	public static volatile SingularAttribute<BackupScheduler, Boolean> active;
	public static volatile SingularAttribute<BackupScheduler, Boolean> wednesday;
	public static volatile SingularAttribute<BackupScheduler, Boolean> thursday;
	public static volatile SingularAttribute<BackupScheduler, Boolean> friday;
	public static volatile SingularAttribute<BackupScheduler, UUID> target;
	public static volatile SingularAttribute<BackupScheduler, Boolean> monday;

	/**
	 * Each constant must equal the entity's field name exactly, because the provider and
	 * name-based queries match attributes by this text.
	 */
	public static final String SUNDAY = "sunday";
	public static final String SATURDAY = "saturday";
	public static final String TUESDAY = "tuesday";
	public static final String BACKUP_TIME = "backup_time";
	public static final String ACTIVE = "active";
	public static final String WEDNESDAY = "wednesday";
	public static final String THURSDAY = "thursday";
	public static final String FRIDAY = "friday";
	public static final String TARGET = "target";
	public static final String MONDAY = "monday";
}
