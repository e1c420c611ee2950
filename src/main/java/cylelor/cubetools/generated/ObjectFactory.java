package cylelor.cubetools.generated;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB uses this registry to instantiate the root element and the tool entries of this package.
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    /**
     * Create a new CubeTools object.
     * 
     */
    public CubeTools createCubeTools() {
        return new CubeTools();
    }

    /**
     * Create a new CubeToolsType object.
     * 
     */
    public CubeToolsType createCubeToolsType() {
        return new CubeToolsType();
    }

}
