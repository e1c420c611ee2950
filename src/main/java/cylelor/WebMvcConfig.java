/*
 * Declares an empty Spring configuration class with no beans or settings.
 */
package cylelor;

import org.springframework.context.annotation.Configuration;

@Configuration
public class WebMvcConfig {

}
