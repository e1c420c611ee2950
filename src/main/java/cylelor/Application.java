package cylelor;

import db.URLDummyDataHandler;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.catalina.webresources.TomcatURLStreamHandlerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.scheduling.annotation.EnableScheduling;

/*
 * Can be deployed on a Tomcat server as well as run standalone.
 *
 * JDBC drivers registered by this webapp are deregistered manually in
 * ServletContextListenerImplementation#contextDestroyed.
 */
@ComponentScan(basePackages = {Application.BASE_PACKAGE_CYLELOR, Application.BASE_PACKAGE_DB})
@SpringBootApplication
@EnableAutoConfiguration
@EnableScheduling
public class Application extends SpringBootServletInitializer {

	// Components in the db package are scanned as well as those in cylelor.
	protected static final String BASE_PACKAGE_CYLELOR = "cylelor";
	protected static final String BASE_PACKAGE_DB = "db";

	//
	// profile definitions
	//
	public static final String PROFILE_TEST = "test";
	public static final String PROFILE_DEVELOPMENT = "dev";
	public static final String PROFILE_DEVELOPMENT_WITH_CUBEOS_SERVICE = "devtovm";
	public static final String PROFILE_PRODUCTION = "production";
	public static final String PROFILE_WITHOUT_CUBEOS_SERVICE = "without-cubeos-service";

	/**
	 * @see I18NConfiguration
	 */
	public static final List<Locale> AVAILABLE_LOCALES = Collections.unmodifiableList(Arrays.asList(Locale.GERMANY, Locale.UK));

	private final Logger log = LoggerFactory.getLogger(Application.class);

	/**
	 * Used when building as a war-file for Tomcat.
	 */
	@Override
	protected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {
		// A war deployment always gets the production profile in addition to any configured ones.
		return configureApp(builder).profiles(PROFILE_PRODUCTION);
	}

	/**
	 * Used when building as a jar-file for Spring Boot.
	 */
	public static void main(String[] args) {
		// A jar start adds no profile here; profiles come from the arguments or properties.
		configureApp(new SpringApplicationBuilder()).run(args);
	}

	// Shared by both entry points, so the dummydata URL protocol works in either deployment.
	// Returning null for other protocols leaves them to the remaining factories.
	private static SpringApplicationBuilder configureApp(SpringApplicationBuilder builder) {
		// register dummy stream handler for dummy url protocol used by URLDummyDataHandler
		TomcatURLStreamHandlerFactory.getInstance().addUserFactory(protocol ->
				protocol.equals("dummydata") ? new URLDummyDataHandler() : null);

		return builder.sources(Application.class);
	}

	@Bean
	protected ServletContextListener listener() {
		return new ServletContextListenerImplementation();
	}

	// Not static, so that it can use the outer log.
	private final class ServletContextListenerImplementation implements ServletContextListener {

		@Override
		public void contextInitialized(ServletContextEvent sce) {
			// empty
		}

		@Override
		public final void contextDestroyed(ServletContextEvent sce) {
			// During shutdown this is the webapp's class loader. Deregistering drivers it loaded
			// lets that class loader be collected after undeploy.
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			Enumeration<Driver> drivers = DriverManager.getDrivers();
			while (drivers.hasMoreElements()) {
				Driver driver = drivers.nextElement();
				if (driver.getClass().getClassLoader() == cl) {
					// this driver was registered by the webapp's ClassLoader, deregister it:
					try {
						log.info("Deregistering JDBC driver {}", driver);
						DriverManager.deregisterDriver(driver);
					} catch (SQLException ex) {
						// A failure is only logged, and the loop continues with the next driver.
						log.error("Error deregistering JDBC driver {}", driver, ex);
					}
				} else {
					// driver was not registered by the webapp's ClassLoader and may be in use elsewhere
					log.trace("Not deregistering JDBC driver {} as it does not belong to this webapp's ClassLoader", driver);
				}
			}
		}
	}
}
