/*
 * Holds the HL7 settings that Spring binds from properties under the "hl7" prefix through the
 * setters. Unset properties keep the initial values here: the two paths and the ignore pattern
 * stay null.
 */
package cylelor.hl7;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix="hl7")
public class HL7Configuration {

	private Resource inpath;
	private Resource outpath;
	/**
	 * 1048576000 is 1000 × 1048576 bytes.
	 */
	private long maxfilesize = 1048576000;	// 1000 MiB
	/**
	 * Defaults to 10000 when the property is not set; the unit is whatever the reader of this
	 * value assumes.
	 */
	private long wait = 10000;
	private String fileignorepattern;

	public Resource getInpath() {
		return inpath;
	}
	public void setInpath(Resource inpath) {
		this.inpath = inpath;
	}
	public Resource getOutpath() {
		return outpath;
	}
	public void setOutpath(Resource outpath) {
		this.outpath = outpath;
	}
	public long getMaxfilesize() {
		return maxfilesize;
	}
	public void setMaxfilesize(long maxfilesize) {
		this.maxfilesize = maxfilesize;
	}
	public long getWait() {
		return wait;
	}
	public void setWait(long wait) {
		this.wait = wait;
	}
	public String getFileignorepattern() {
		return fileignorepattern;
	}
	public void setFileignorepattern(String fileignorepattern) {
		this.fileignorepattern = fileignorepattern;
	}
}
