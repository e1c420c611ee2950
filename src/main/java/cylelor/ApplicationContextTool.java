package cylelor;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Service;

/**
 * Provides an ApplicationContext for beans which cannot be autowired in configuration classes
 * like {@link Application} because they are instantiated too early during Spring Boot startup.
 */
@Service
public class ApplicationContextTool implements
		ApplicationContextAware,
		DisposableBean {  // DisposableBean is used to release the ApplicationContext to allow for some garbage collection

	/**
	 * Static, so one context is shared by all instances and by the static getter.
	 */
	private static ApplicationContext[] applicationContext = new ApplicationContext[1];

	@Override
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {

		// The first context wins. Later calls are ignored until destroy clears the slot.
		if (ApplicationContextTool.applicationContext[0] == null) {
			ApplicationContextTool.applicationContext[0] = applicationContext;
		}
	}

	@Override
	public void destroy() throws Exception {

		if (applicationContext[0] != null) {
			applicationContext[0] = null;
		}
	}

	/**
	 * Returns null before a context is set and after destroy.
	 */
	public static ApplicationContext getApplicationContext() {
		return applicationContext[0];
	}
}
