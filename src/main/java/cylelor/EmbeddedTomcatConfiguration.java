/*
 * Builds the embedded Tomcat factory with three changes. Each web context gets a larger
 * static-resource cache. Extra plain HTTP connectors are added for the configured additional
 * ports. The connectors also accept some characters in paths and queries that would otherwise be
 * rejected.
 */
package cylelor;

import java.util.ArrayList;
import java.util.List;

import org.apache.catalina.Context;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.webresources.StandardRoot;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class EmbeddedTomcatConfiguration {

	@Value("${server.port}")
	private int serverPort;

	/**
	 * If server.additionalPorts is missing, the SpEL default gives an empty array, so no extra
	 * connectors are made.
	 */
	@Value("${server.additionalPorts:#{new int[0]}}")
	private int[] additionalPorts;

	@Bean
	public TomcatServletWebServerFactory servletContainer() {
		// Tomcat measures the resource cache in kilobytes, so 40960 gives a 40 MB cache, as the
		// log line below reports.
		final int cacheSize = 40960;
		TomcatServletWebServerFactory tomcat = new TomcatServletWebServerFactory() {
			@Override
			protected void postProcessContext(Context context) {
				StandardRoot standardRoot = new StandardRoot(context);
				standardRoot.setCacheMaxSize(cacheSize);
				context.setResources(standardRoot);

				logger.info(String.format("New cache size (KB): %d", context.getResources().getCacheMaxSize()));
			}
		};
		tomcat.addAdditionalTomcatConnectors(additionalConnector());

		tomcat.addConnectorCustomizers(connector -> {
			// Paths may contain the characters [ ] | unencoded, and queries may also contain { } ^
			// < >.
			connector.setProperty("relaxedPathChars", "[]|");
			connector.setProperty("relaxedQueryChars", "[]|{}^<>");
		});
		return tomcat;
	}

	/**
	 * Creates http connectors for the additional ports that differ from the server port.
	 *
	 * @return Connector[]
	 */
	private Connector[] additionalConnector() {
		List<Connector> result = new ArrayList<>();
		if (additionalPorts != null && additionalPorts.length > 0) {
			for (int port : additionalPorts) {
				// A port equal to server.port is skipped; otherwise a second connector would try
				// to bind the port the main connector already uses.
				if (serverPort != port) {
					Connector connector = new Connector("org.apache.coyote.http11.Http11NioProtocol");
					connector.setScheme("http");
					connector.setPort(port);
					result.add(connector);
				}
			}
		}
		// If no port qualifies, this returns an empty array and Tomcat runs with only its main
		// connector.
		return result.toArray(new Connector[0]);
	}
}
