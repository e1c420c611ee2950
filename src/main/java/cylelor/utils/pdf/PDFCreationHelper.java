/*
 * Hands out PDFFile and PDFContentPage beans from the Spring context and renders XSL-FO through a
 * single shared FopFactory. renderPDF takes the FO text that a PDFFile produces, and renderPNG
 * takes any FO Source. Both go through render, which builds a new Fop for each call and pipes the
 * source into FOP's SAX handler with an identity Transformer. The output stream belongs to the
 * caller.
 */
package cylelor.utils.pdf;

import cylelor.utils.pdf.interfaces.PDFContentPage;
import cylelor.utils.pdf.interfaces.PDFFile;

import java.io.File;
import java.io.OutputStream;
import java.io.StringReader;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.MimeConstants;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Creates PDF documents and pages as prototype beans and renders their XSL-FO with Apache FOP.
 * Relative URIs in the FO resolve against the working directory.
 */
@Component
public class PDFCreationHelper {

	@Autowired
	private ApplicationContext context;

	/**
	 * Thread-safe and reused for every rendering.
	 */
	private final FopFactory fopFactory = FopFactory.newInstance(new File(".").toURI());

	public PDFFile createNewPDFFile() {
		// A new instance comes from the context on each call, so separate documents share no
		// state.
		return context.getBean(PDFFile.class);
	}

	/**
	 * A portrait page of the given document; it still has to be added with addContentPage.
	 */
	public PDFContentPage createNewPDFContentPage(PDFFile pdfFile) {
		// The page is requested with two arguments, the owning document and TRUE. Spring passes
		// arguments given to getBean on to the bean's constructor.
		return context.getBean(PDFContentPage.class, pdfFile, Boolean.TRUE);
	}

	/**
	 * Writes the PDF to os and does not close it.
	 */
	public void renderPDF(PDFFile pdfFile, OutputStream os) throws Exception {
		// getRenderedPDFContent must return a complete XSL-FO document as a string, which is
		// parsed from memory.
		render(new StreamSource(new StringReader(pdfFile.getRenderedPDFContent())), os, MimeConstants.MIME_PDF);
	}

	/**
	 * Renders the first page of the FO source as PNG onto os and does not close it.
	 */
	public void renderPNG(Source foSource, OutputStream os) throws Exception {
		render(foSource, os, MimeConstants.MIME_PNG);
	}

	private void render(Source foSource, OutputStream os, String sMime) throws Exception {
		// A Fop instance can be used for only one rendering, so a new one and a new user agent are
		// made for each call. The shared factory is the only thing reused.
		Fop fop = fopFactory.newFop(sMime, fopFactory.newFOUserAgent(), os);
		// A transformer made without a stylesheet is an identity transform: it only feeds the FO
		// events to FOP's handler unchanged.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		// FOP writes to os while the transform runs, so a failure can leave partial output in the
		// stream.
		transformer.transform(foSource, new SAXResult(fop.getDefaultHandler()));
	}
}
