/*
 * Turns a cube catalogs XML stream into a CubeCatalogs object, checked against the XSD named in
 * the catalogs configuration. Spring calls afterPropertiesSet once after construction; it compiles
 * the schema and builds one JAXB unmarshaller over the generated package. Every later unmarshal
 * call reuses that unmarshaller, so unmarshal must not run before initialization, when the field
 * is still null. Each call parses through a fresh namespace-aware SAX reader with external
 * entities and external DTD loading turned off, then hands that source to JAXB.
 */
package cylelor.logic.tools.diagnoses.catalogImport;

import cylelor.logic.tools.IntelliUnmarshaller;
import cylelor.logic.tools.diagnoses.DiagnosesCatalogsConfiguration;
import cylelor.logiclayer.service.diagnoses.catalogs.generated.CubeCatalogs;
import cylelor.logiclayer.service.diagnoses.catalogs.generated.ObjectFactory;

import java.io.InputStream;
import java.util.Objects;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;
import org.xml.sax.InputSource;

@Component
public class CubeCatalogsUnmarshaller implements IntelliUnmarshaller<CubeCatalogs>, InitializingBean {

	/**
	 * Created once in afterPropertiesSet with the schema attached, and null until then.
	 */
	private Unmarshaller unmarshaller;
	private DiagnosesCatalogsConfiguration catalogsConfiguration;

	public CubeCatalogsUnmarshaller(DiagnosesCatalogsConfiguration catalogsConfiguration) {
		this.catalogsConfiguration = catalogsConfiguration;
	}

	@Override
	public CubeCatalogs unmarshal(InputStream xml) throws Exception {
		// Parse through a reader that does not resolve external entities
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		parserFactory.setNamespaceAware(true);
		parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SAXSource source = new SAXSource(parserFactory.newSAXParser().getXMLReader(), new InputSource(xml));
		// Binding by declared type lets the root be read as CubeCatalogs without relying on a
		// root-element mapping; with a schema set, a document that breaks the XSD raises an
		// exception here instead of returning a value.
		JAXBElement<CubeCatalogs> element = unmarshaller.unmarshal(source, CubeCatalogs.class);
		return element.getValue();
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		ObjectFactory xmlFactory = new ObjectFactory();
		SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		Resource cubeCatalogsXSD = catalogsConfiguration.getXsdfile();
		// The XSD is loaded through the resource's URL, so a resource that cannot give a URL or a
		// malformed schema makes bean startup fail at this point.
		Schema schema = schemaFactory.newSchema(cubeCatalogsXSD.getURL());
		// The context path is the package of the generated ObjectFactory, so every generated type
		// in that package is known to the context.
		JAXBContext jaxbContext = JAXBContext.newInstance(xmlFactory.getClass().getPackage().getName());
		Objects.requireNonNull(jaxbContext, "jaxbContext must not be null");
		Objects.requireNonNull(schema, "schema must not be null");

		unmarshaller = jaxbContext.createUnmarshaller();
		unmarshaller.setSchema(schema);
	}

}
