/*
 * Delegates every call to the injected ApplicationContext, so locators follow its resource
 * prefixes and instances are beans it manages.
 */
package cylelor.context;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

@Component
public class RezourceFromContextLoader implements RezourceLoader {

    @Autowired
    ApplicationContext context;

    @Override
    public Resource getResource(String locator) {
        return context.getResource(locator);
    }

    @Override
    public <T> T getInstance(Class<T> clazz)  {
        return context.getBean(clazz);
    }

    @Override
    public <T> T getInstance(Class<T> clazz, Object ...args) {        
        // The arguments apply only when the context creates a new instance, such as for a
        // prototype-scoped bean.
        return context.getBean(clazz, args);
    }

    
}
