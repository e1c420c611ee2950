/*
 * Holds the settings bound from properties under the "zollsoft" prefix, grouped as server, session
 * and images. Spring creates the bean and fills each group through its setters. Server in turn
 * holds version, API and build-date values plus three groups that point to data files. Data files
 * and the image base path are typed as Resource, so Spring turns location strings such as
 * "classpath:..." into resources during binding.
 */
package cylelor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "zollsoft")
public class CylelorConfiguration {

	/**
	 * Stays null unless at least one zollsoft.server property is bound; the same holds for session
	 * and images.
	 */
	private Server server;

	private Session session;

	private Images images;

	public Server getServer() {
		return server;
	}

	public void setServer(Server server) {
		this.server = server;
	}

	public Session getSession() {
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	public Images getImages() {
		return images;
	}

	public void setImages(Images images) {
		this.images = images;
	}

	public static class Server {
		private String version;
		private String api;
		private Date builddate;

		/**
		 * These three groups are created up front, so getBasedata() and the other getters never
		 * return null, and binding can fill the existing objects.
		 */
		private Basedata basedata = new Basedata();
		private Musterpatient musterpatient = new Musterpatient();
		private Demodata demodata = new Demodata();

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public void setApi(String api) {
			this.api = api;
		}

		public String getApi() {
			return this.api;
		}

		public void setBuilddate(Date builddate) {
			this.builddate = builddate != null ? (Date) builddate.clone() : null;
		}

		public Date getBuilddate() {
			return builddate != null ? (Date) builddate.clone() : null;
		}

		public Basedata getBasedata() {
			return basedata;
		}

		public void setBasedata(Basedata basedata) {
			this.basedata = basedata;
		}

		public Musterpatient getMusterpatient() {
			return musterpatient;
		}

		public void setMusterpatient(Musterpatient musterpatient) {
			this.musterpatient = musterpatient;
		}

		public Demodata getDemodata() {
			return demodata;
		}

		public void setDemodata(Demodata demodata) {
			this.demodata = demodata;
		}
	}

	public static class Basedata {
		private Resource file;
		private String version;

		public Resource getFile() {
			return file;
		}

		public void setFile(Resource file) {
			this.file = file;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}
	}

	/**
	 * Same shape as Demodata, minus the auto-import flag.
	 */
	public static class Musterpatient {
		private Resource file;
		private Resource binaryMapping;
		private String version;

		public Resource getFile() {
			return file;
		}

		public void setFile(Resource file) {
			this.file = file;
		}

		public Resource getBinaryMapping() {
			return binaryMapping;
		}

		public void setBinaryMapping(Resource binaryMapping) {
			this.binaryMapping = binaryMapping;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}
	}

	public static class Demodata {
		private Resource file;
		private Resource binaryMapping;
		private String version;
		/**
		 * Stays false unless the property sets it explicitly.
		 */
		private boolean autoimport = false;

		public Resource getFile() {
			return file;
		}

		public void setFile(Resource file) {
			this.file = file;
		}

		public Resource getBinaryMapping() {
			return binaryMapping;
		}

		public void setBinaryMapping(Resource binaryMapping) {
			this.binaryMapping = binaryMapping;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public boolean isAutoimport() {
			return autoimport;
		}

		public void setAutoimport(boolean autoimport) {
			this.autoimport = autoimport;
		}
	}


	public static class Session {
		/**
		 * A primitive int, so it reads 0 when no property is given.
		 */
		private int defaultSessionTimeout;

		public int getDefaultSessionTimeout() {
			return defaultSessionTimeout;
		}

		public void setDefaultSessionTimeout(int sessionTimeout) {
			defaultSessionTimeout = sessionTimeout;
		}
	}

	public static class Images {
		private Resource imageBasePath;
		/**
		 * A boxed Integer, so it stays null rather than 0 when the property is missing.
		 */
		private Integer imageSubPathCounter;
		/**
		 * Starts as an empty list, so callers that iterate it need no null check when the property
		 * is absent.
		 */
		private List<String> cacheableThumbnailSizes = new ArrayList<>();

		public Resource getImageBasePath() {
			return imageBasePath;
		}

		public void setImageBasePath(Resource imageBasePath) {
			this.imageBasePath = imageBasePath;
		}

		public Integer getImageSubPathCounter() {
			return imageSubPathCounter;
		}

		public void setImageSubPathCounter(Integer imageSubPathCounter) {
			this.imageSubPathCounter = imageSubPathCounter;
		}

		public List<String> getCacheableThumbnailSizes() {
			return cacheableThumbnailSizes;
		}

		public void setCacheableThumbnailSizes(List<String> cacheableThumbnailSizes) {
			this.cacheableThumbnailSizes = cacheableThumbnailSizes;
		}
	}
}
