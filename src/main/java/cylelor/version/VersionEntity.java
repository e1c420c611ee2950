/*
 * Plain value holder that the version endpoint serializes to JSON.
 */
package cylelor.version;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

import java.util.Date;

/**
 * Getter detection is off and field visibility is ANY, so the JSON keys come straight from the
 * private field names: name, version, api, builddate.
 */
@JsonAutoDetect(fieldVisibility=Visibility.ANY, isGetterVisibility=Visibility.NONE,getterVisibility=Visibility.NONE)
public class VersionEntity
{
	private String name;
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return this.name;
	}

	private String version;
	public void setVersion(String version)
	{
		this.version = version;
	}
	
	public String getVersion()
	{
		return this.version;
	}

	private String api;
	public void setApi(String api)
	{
		this.api = api;
	}
	
	public String getApi()
	{
		return this.api;
	}

	private Date builddate;
	public void setBuilddate(Date builddate)
	{
		// Stores a copy, and the getter hands out a copy, so no caller can change the date held by
		// the cached instance.
		this.builddate = builddate != null ? (Date)builddate.clone() : null;
	}
	
	public Date getBuilddate()
	{
		return this.builddate != null ? (Date)this.builddate.clone() : null;
	}
}
