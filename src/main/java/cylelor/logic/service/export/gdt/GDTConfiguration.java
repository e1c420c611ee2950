/*
 * Spring binds properties under the "gdt" prefix to these fields through the setters, for example
 * gdt.maxfilesize or gdt.fileignorepattern. Any property left unset keeps the default shown on its
 * field.
 */
package cylelor.logic.service.export.gdt;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix="gdt")
public class GDTConfiguration {

	private Resource inpath;
	
	private Resource outpath;
	
	/**
	 * 10 * 1024 * 1024 = 10,485,760, so the default limit is 10 MiB when the limit is in bytes.
	 */
	private long maxfilesize = 10 * 1024 * 1024;

	/**
	 * Default wait value, used when gdt.wait is not set.
	 */
	private long wait = 500L;

	/**
	 * Stays null when gdt.fileignorepattern is absent.
	 */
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
