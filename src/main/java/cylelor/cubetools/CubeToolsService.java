/*
 * Reads a fixed tool catalogue and tool files from the classpath, the same way CubeSupport reads
 * its configured locations. afterPropertiesSet must run first to load the XSD and build the JAXB
 * context. getAvailableTools then parses and validates tools.xml, and downloadFile opens a file
 * inside the tools folder. Failures are logged and returned as null.
 */
package cylelor.cubetools;

import cylelor.cubetools.generated.CubeTools;
import cylelor.cubetools.generated.ObjectFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Objects;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

@Component
public class CubeToolsService implements InitializingBean
{
	private Logger logger = LoggerFactory.getLogger(CubeToolsService.class);

    @Value("classpath:/schema/cubetools.xsd")
    private Resource cubeToolsXSD;
    
    @Value("classpath:/schema/cubetools/tools.xml")
    private Resource cubeToolsConfig;
    
    /**
     * getFile on this folder works only while the classpath lies on the file system; inside a jar
     * it throws, and every download returns null.
     */
    @Value("classpath:/schema/cubetools/")
    private Resource cubeToolsFolder;
    
    private Schema schema;
    private JAXBContext jaxbContext;
    private ObjectFactory xmlFactory = new ObjectFactory();

    @Override
    public final void afterPropertiesSet() throws Exception
    {
    	this.xmlFactory 		= new ObjectFactory();
    	SchemaFactory factory 	= SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
    	this.schema 			= factory.newSchema(this.cubeToolsXSD.getURL());
    	// The context covers every class in the generated cubetools package.
    	this.jaxbContext 		= JAXBContext.newInstance(this.xmlFactory.getClass().getPackage().getName());
    }

    public CubeTools getAvailableTools()
    {
    	try
    	{
			Unmarshaller unmarshaller = createUnmarshaller();
	        // A schema violation throws here and yields null, which the controller maps to 404.
	        JAXBElement<CubeTools> element = unmarshaller.unmarshal(new StreamSource(this.cubeToolsConfig.getInputStream()), CubeTools.class);
	        return element.getValue();
    	}
    	catch (Exception e)
    	{
    		this.logger.error("", e);
    		return null;
    	}
    }
    
    public InputStream downloadFile(String sFileName)
    {
        try
        {
            File fBase = this.cubeToolsFolder.getFile();
            // For base /app/schema/cubetools, the name ../cubetools.xsd canonicalises to
            // /app/schema/cubetools.xsd and fails the prefix test; the appended separator also
            // rejects /app/schema/cubetools2.
            File fDownload = new File(fBase, sFileName);
            // only files inside the tools folder may be served
            if (!fDownload.getCanonicalPath().startsWith(fBase.getCanonicalPath() + File.separator))
                return null;
            if (!fDownload.isFile() && !fDownload.canRead())
                return null;
            // The caller must close the returned stream.
            return new FileInputStream(fDownload);
        }
        catch (Exception e)
        {
            this.logger.error("", e);
            return null;
        }
    }

    /**
     * Fails fast if afterPropertiesSet has not run, then returns a fresh unmarshaller bound to the
     * schema for each call.
     */
    private Unmarshaller createUnmarshaller() throws Exception
	{
        Objects.requireNonNull(this.jaxbContext, "jaxbContext must not be null");
		Objects.requireNonNull(this.schema, "schema must not be null");
		Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
        unmarshaller.setSchema(this.schema);
        return unmarshaller;
    }
}
