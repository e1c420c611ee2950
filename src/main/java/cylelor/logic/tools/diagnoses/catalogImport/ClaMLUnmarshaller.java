/*
 * Builds one JAXBContext for the who.claml package at construction and reuses it. Each unmarshal
 * call creates a fresh SAX parser with external entities and DTD loading switched off, wraps the
 * stream in a SAXSource and returns the ClaML root.
 */
package cylelor.logic.tools.diagnoses.catalogImport;

import cylelor.logic.tools.IntelliUnmarshaller;

import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.springframework.stereotype.Component;
import org.xml.sax.InputSource;

import who.claml.ClaML;
import who.claml.ObjectFactory;

/**
 * Reads a ClaML catalog file into the who.claml classes. The DOCTYPE of the file is not loaded
 * and external entities are not resolved; kinds and usages are bound through their IDs by JAXB.
 */
@Component
public class ClaMLUnmarshaller implements IntelliUnmarshaller<ClaML> {

	private final JAXBContext jaxbContext;

	public ClaMLUnmarshaller() throws Exception {
		// Creating the context is the costly step, so it happens once per bean. A failure here
		// stops the bean from being created.
		jaxbContext = JAXBContext.newInstance(ObjectFactory.class.getPackage().getName());
	}

	@Override
	public ClaML unmarshal(InputStream xml) throws Exception {
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		parserFactory.setNamespaceAware(true);
		// With these three features off, an entity or DOCTYPE that points outside the file is not
		// fetched, and defaults declared in an external DTD are not applied.
		parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SAXSource source = new SAXSource(parserFactory.newSAXParser().getXMLReader(), new InputSource(xml));
		// a new unmarshaller per call, because unmarshallers are not thread-safe
		return jaxbContext.createUnmarshaller().unmarshal(source, ClaML.class).getValue();
	}
}
