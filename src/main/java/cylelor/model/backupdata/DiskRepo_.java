/*
 * JPA static metamodel for DiskRepo; the provider sets its attribute handles at startup, and the
 * constants name the same two attributes as strings.
 */
package cylelor.model.backupdata;

import cylelor.model.common.BaseEntity_;

import java.util.UUID;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * SingularAttribute metadata for DiskRepo
 */
@StaticMetamodel(DiskRepo.class)
public abstract class DiskRepo_ extends BaseEntity_ {

	/**
	 * see DiskRepo#name
	 */
	public static volatile SingularAttribute<DiskRepo, String> name;

	/**
	 * see DiskRepo#backupmedium
	 */
	public static volatile SingularAttribute<DiskRepo, UUID> backupmedium;

	public static final String NAME = "name";
	/**
	 * Names the field backupmedium, not the column backup_medium, since attribute names follow the
	 * entity's fields.
	 */
	public static final String BACKUPMEDIUM = "backupmedium";

}
