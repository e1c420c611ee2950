/*
 * Defines the application's message source, loaded from the pdf and image bundles under
 * classpath:/i18n as UTF-8. In the development, test and devtovm profiles, caching is switched off
 * so changed bundle files are read again.
 */
package cylelor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.ReloadableResourceBundleMessageSource;
import org.springframework.core.env.Environment;

@Configuration
public class I18NConfiguration {

	@Autowired
	private Environment env;

	@Bean
	public MessageSource messageSource() {
		ReloadableResourceBundleMessageSource messageSource =
				new ReloadableResourceBundleMessageSource();
		// Spring checks the basenames in this order, so a key found in the pdf bundle hides the
		// same key in the image bundle.
		messageSource.setBasenames("classpath:/i18n/pdf", "classpath:/i18n/image");
		messageSource.setDefaultEncoding("UTF-8");

		if (env.acceptsProfiles(Application.PROFILE_DEVELOPMENT, Application.PROFILE_TEST, Application.PROFILE_DEVELOPMENT_WITH_CUBEOS_SERVICE)) {
			// With 0 cache seconds Spring checks the files each time a message is resolved, so
			// edits appear without a restart; other profiles keep the default caching.
			messageSource.setCacheSeconds(0);
		}

		return messageSource;
	}

}
