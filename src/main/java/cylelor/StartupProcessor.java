/*
 * Makes the web server start as soon as its factory bean is ready, instead of waiting for the
 * whole application to finish starting. Each WebServerFactory bean is replaced by a factory that
 * creates the Tomcat server and starts it at once. A Tomcat factory also gets a StartupValve,
 * which answers every request with 503 meanwhile. When Spring publishes ApplicationReadyEvent, the
 * shared static future is completed, and that future tells each valve to remove itself.
 */
package cylelor;

import java.util.concurrent.CompletableFuture;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.server.WebServer;
import org.springframework.boot.web.server.WebServerFactory;
import org.springframework.boot.web.servlet.server.ServletWebServerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

/**
 * Starts the web server early and answers requests with {@link StartupValve} until the application is ready.
 */
@Component
class StartupProcessor implements BeanPostProcessor, ApplicationListener<ApplicationReadyEvent> {

	/**
	 * Static so that StartupValve instances, which are not Spring beans, can reach it through
	 * initialization().
	 */
	private static final CompletableFuture<ApplicationReadyEvent> promise = new CompletableFuture<>();

	public static CompletableFuture<ApplicationReadyEvent> initialization() {
		return promise;
	}

	@Override
	public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
		return bean;
	}

	@Override
	public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
		// Only WebServerFactory beans are replaced; all other beans are returned unchanged.
		return bean instanceof WebServerFactory ? wrap((WebServerFactory) bean) : bean;
	}

	private ServletWebServerFactory wrap(WebServerFactory factory) {
		if (factory instanceof TomcatServletWebServerFactory) {
			((TomcatServletWebServerFactory) factory).addContextValves(new StartupValve());
		}
		return initializers -> {
			// The cast means the wrapped factory has to be a TomcatServletWebServerFactory when
			// the server is created.
			WebServer container = ((TomcatServletWebServerFactory) factory).getWebServer(initializers);
			// The server starts right away, so the port is open during the rest of startup and
			// requests reach the valve.
			container.start();
			return container;
		};
	}

	@Override
	public void onApplicationEvent(ApplicationReadyEvent event) {
		// Completing the future runs each valve's removal; any later call to complete has no
		// effect, because a CompletableFuture completes only once.
		promise.complete(event);
	}
}
