package cylelor.model.cubeconfig;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

import cylelor.model.common.BaseEntity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

/**
 * Field access, plus JSON detection of fields only, means persistence and serialization both read
 * the fields directly. The getters below play no part in either mapping.
 */
@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, isGetterVisibility = Visibility.NONE,  getterVisibility = Visibility.NONE)
@Table(name="smb_share")
public class SMBShare extends BaseEntity 
{

	public static final String REST_COLLECTION_RESOURCE_REL = "smbshare";
	public static final String REST_PATH = "smbshares";
	
	/**
	 * Stored as the enum name, so renaming an SMBType constant leaves existing rows unreadable,
	 * while reordering constants does not.
	 */
	@Column(name="smb_type", nullable=false)
	@Enumerated(EnumType.STRING)
	private SMBType smbType;
	
	/**
	 * A primitive defaults to false, so a new share is inactive until set.
	 */
	@Column(name="active", nullable=false)
	private boolean active;
	
	@Column(name="name", nullable=true)
	private String name;
	
	@Column(name="comment", nullable=true)
	private String comment;

	/**
	 * @return the smbType
	 */
	public SMBType getSmbType() 
	{
		return smbType;
	}

	/**
	 * @param smbType the smbType to set
	 */
	public void setSmbType(SMBType smbType) 
	{
		this.smbType = smbType;
	}

	/**
	 * @return the active
	 */
	public boolean isActive() 
	{
		return active;
	}

	/**
	 * @param active the active to set
	 */
	public void setActive(boolean active) 
	{
		this.active = active;
	}

	/**
	 * @return the name
	 */
	public String getName() 
	{
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) 
	{
		this.name = name;
	}

	/**
	 * @return the comment
	 */
	public String getComment() 
	{
		return comment;
	}

	/**
	 * @param comment the comment to set
	 */
	public void setComment(String comment) 
	{
		this.comment = comment;
	}
}
