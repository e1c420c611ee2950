/*
 * Registry that JAXB uses to create the two generated classes; CubeSupport builds its JAXB context
 * from this class's package.
 */
package cylelor.cubesupport.generated;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory
{
    public SupportModules createSupportModules()
    {
        return new SupportModules();
    }

    public SupportModuleType createSupportModuleType()
    {
        return new SupportModuleType();
    }
}
