/*
 * Supplies resources and objects without a Spring context: locators resolve against the class
 * path, and instances come from public constructors through reflection.
 */
package cylelor.context;

import java.lang.reflect.Constructor;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

public class PrototypeRezourceLoader implements RezourceLoader {
    
    @Override
    public Resource getResource(String locator) {
        return new ClassPathResource(locator);
    }
    
    @Override
    public <T> T getInstance(Class<T> clazz) throws Exception {        
        // Needs a public no-argument constructor; otherwise getConstructor throws
        // NoSuchMethodException.
        return clazz.getConstructor().newInstance();
    }
     
    @Override
    public <T> T getInstance(Class<T> clazz, Object[] args) throws Exception {
        //brute force implementation of app context
        //iterate over clazz constructors
        //if number of parameters  matches and types match, create instance and return
        
        T instance = null;
        boolean constructorFits;
        Class<?> [] constrParameterTypes;
        Class<?> argType; 
        
        int numberOfArgs = args.length;
        
        for(Constructor<?> constr : clazz.getConstructors())
        {
            constrParameterTypes = constr.getParameterTypes();
            
            if(constrParameterTypes.length == numberOfArgs) 
            {   
                constructorFits = true;
                
                for (int i = 0; i < numberOfArgs; i++) {
                    argType = constrParameterTypes[i];
                    // A null argument never fits, because isInstance returns false for null, and
                    // neither does a primitive parameter type.
                    constructorFits = constructorFits && argType.isInstance(args[i]);  
                }
                
                if(constructorFits) 
                {                    
                    // The first fitting constructor wins, and getConstructors returns them in no
                    // guaranteed order.
                    instance = (T) constr.newInstance(args);
                    break;
                }
            }
            
        }
        
        // Stays null when no public constructor matches both the argument count and the types.
        return instance;
    }
    
}
