/*
 * JPA static metamodel for SMBShare, filled by the provider at startup; the constants give the
 * same attribute names as text for name-based queries.
 */
package cylelor.model.cubeconfig;

import cylelor.model.common.BaseEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(SMBShare.class)
public abstract class SMBShare_ extends BaseEntity_
{
	public static volatile SingularAttribute<SMBShare, String> name;
	public static volatile SingularAttribute<SMBShare, Boolean> active;
	public static volatile SingularAttribute<SMBShare, String> comment;
	public static volatile SingularAttribute<SMBShare, SMBType> smbType;
	
	public static final String NAME = "name";
	public static final String ACTIVE = "active";
	public static final String COMMENT = "comment";
	/**
	 * The value is smbType, the Java field name, not the smb_type column name.
	 */
	public static final String SMB_TYPE= "smbType";
}
