/*
 * Holds connection settings and exposes them to JSON only as a combined server URL plus the user
 * name.
 */
package cylelor.model.employee;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties
public class CubeAppConfigData {
	
	private String sScheme;
	private String sHost;
	private int port;
	private String sContext;
	private String sUser;
	
	public CubeAppConfigData(String scheme, String host, int port, String context, String user) {
		
		this.sScheme = scheme;
		this.sHost = host;
		this.port = port;
		this.sContext = context;
		this.sUser = user;
	}
 
	@JsonProperty
	public String getServer() {
		
		return sScheme + "://" + sHost + ":" + port + sContext;
	}
	
	@JsonProperty
	public String getUser() {
		
		return sUser;
	}
}
