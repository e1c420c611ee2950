/*
 * Holds the settings bound from properties under the diagcatalogs prefix: a base path string and
 * two Spring resources, a config file and an XSD, whose XSD the cube catalogs unmarshaller reads
 * when it builds its validation schema.
 */
package cylelor.logic.tools.diagnoses;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix="diagcatalogs")
public class DiagnosesCatalogsConfiguration {

	private String basepath;
	private Resource configfile;
	private Resource xsdfile;

	public String getBasepath() {
		return basepath;
	}

	public void setBasepath(String basepath) {
		this.basepath = basepath;
	}

	public Resource getConfigfile() {
		return configfile;
	}

	public void setConfigfile(Resource configfile) {
		this.configfile = configfile;
	}

	public Resource getXsdfile() {
		return xsdfile;
	}

	public void setXsdfile(Resource xsdfile) {
		this.xsdfile = xsdfile;
	}

}
