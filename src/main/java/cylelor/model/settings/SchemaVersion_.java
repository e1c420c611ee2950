/*
 * JPA static metamodel of SchemaVersion, with typed attributes for one schema version record and
 * their matching string names. It does not extend BaseEntity_, so no identifier attribute is
 * inherited here.
 */
package cylelor.model.settings;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(SchemaVersion.class)
public abstract class SchemaVersion_ {

	/**
	 * executionTime, installedRank and checksum are Integer, installedOn is Date and success is
	 * Boolean. The other five are String, so ordering by version is textual: "10" sorts before
	 * "9".
	 */
	public static volatile SingularAttribute<SchemaVersion, Integer> executionTime;
	public static volatile SingularAttribute<SchemaVersion, Date> installedOn;
	public static volatile SingularAttribute<SchemaVersion, Integer> installedRank;
	public static volatile SingularAttribute<SchemaVersion, Boolean> success;
	public static volatile SingularAttribute<SchemaVersion, Integer> checksum;
	public static volatile SingularAttribute<SchemaVersion, String> description;
	public static volatile SingularAttribute<SchemaVersion, String> installedBy;
	public static volatile SingularAttribute<SchemaVersion, String> type;
	public static volatile SingularAttribute<SchemaVersion, String> version;
	public static volatile SingularAttribute<SchemaVersion, String> script;

	public static final String EXECUTION_TIME = "executionTime";
	public static final String INSTALLED_ON = "installedOn";
	public static final String INSTALLED_RANK = "installedRank";
	public static final String SUCCESS = "success";
	public static final String CHECKSUM = "checksum";
	public static final String DESCRIPTION = "description";
	public static final String INSTALLED_BY = "installedBy";
	public static final String TYPE = "type";
	public static final String VERSION = "version";
	public static final String SCRIPT = "script";

}
