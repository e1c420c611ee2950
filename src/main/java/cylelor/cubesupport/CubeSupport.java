/*
 * Serves support-module data and files from the locations held in CubeSupportConfiguration. Once
 * Spring has injected its fields, afterPropertiesSet loads the XSD and builds a JAXB context for
 * the generated package. getAvailableSupportModules needs both of these to parse and validate the
 * configured XML list. The two file methods resolve files on disk and return open streams that the
 * caller must close. Each public method logs any failure and returns null instead of throwing, and
 * the controller turns that null into a 404.
 */
package cylelor.cubesupport;

import cylelor.cubesupport.generated.ObjectFactory;
import cylelor.cubesupport.generated.SupportModules;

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
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

@Component
public class CubeSupport implements InitializingBean
{
    private Logger logger = LoggerFactory.getLogger(CubeSupport.class);
    @Autowired
    private CubeSupportConfiguration cubeSupportConfiguration;

    /**
     * Schema that validates the module list; it always comes from the classpath, not from the
     * configurable locations.
     */
    @Value("classpath:/schema/cubesupport.xsd")
    private Resource cubeSupportXSD;

    private ObjectFactory xmlFactory = new ObjectFactory();
    private Schema schema;
    private JAXBContext jaxbContext;

    /**
     * Spring calls this after injection, and createUnmarshaller fails until it has run. The
     * context path is the package of ObjectFactory, so every class in that generated package is
     * bound.
     */
    @Override
    public final void afterPropertiesSet() throws Exception
    {
        xmlFactory = new ObjectFactory();
        SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        schema = schemaFactory.newSchema(this.cubeSupportXSD.getURL());
        jaxbContext = JAXBContext.newInstance(xmlFactory.getClass().getPackage().getName());
    }

    public SupportModules getAvailableSupportModules()
    {
        try
        {
            // A new validating unmarshaller is made for each call, so a document that breaks the
            // XSD throws here and ends in the null return.
            JAXBElement<SupportModules> element = createUnmarshaller().unmarshal(new StreamSource(this.cubeSupportConfiguration.getConfigfile().getInputStream()), SupportModules.class);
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
            File fBase = this.cubeSupportConfiguration.getBasepath().getFile();
            // For base /data/files, the name ../secret.txt canonicalises to /data/secret.txt and
            // fails the prefix test below; appending the separator also stops a sibling such as
            // /data/files2 from passing.
            File fDownload = new File(fBase, sFileName);
            // only files inside the base folder may be served
            if (!fDownload.getCanonicalPath().startsWith(fBase.getCanonicalPath() + File.separator))
                return null;
            if (!fDownload.isFile() && !fDownload.canRead())
                return null;
            // The stream is left open, and the caller owns it.
            return new FileInputStream(fDownload);
        }
        catch (Exception e)
        {
            this.logger.error("", e);
            return null;
        }
    }

    public InputStream getLegalFile()
    {
        try
        {
            // The legal file is used as configured, with no folder check, and getFile throws for a
            // resource that is not on the file system.
            File fDownload = this.cubeSupportConfiguration.getLegalfile().getFile();
            if (!fDownload.isFile() && !fDownload.canRead())
                return null;
            return new FileInputStream(fDownload);
        }
        catch (Exception e)
        {
            this.logger.error("", e);
            return null;
        }
    }

    /**
     * Fails fast if afterPropertiesSet has not run. Otherwise it builds a fresh unmarshaller bound
     * to the schema, so no unmarshaller is shared between requests.
     */
    private Unmarshaller createUnmarshaller() throws Exception
	{
        Objects.requireNonNull(jaxbContext, "jaxbContext must not be null");
		Objects.requireNonNull(schema, "schema must not be null");
		
        Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
        unmarshaller.setSchema(schema);
        return unmarshaller;
    }
}
