/*
 * Abstracts resource lookup and object creation, so callers work with or without a Spring context.
 */
package cylelor.context;

import org.springframework.core.io.Resource;

public interface RezourceLoader {
    public Resource getResource(String locator);

    public <T> T getInstance(Class<T> clazz) throws Exception;
    public <T> T getInstance(Class<T> clazz, Object ...args) throws Exception;
    
}
