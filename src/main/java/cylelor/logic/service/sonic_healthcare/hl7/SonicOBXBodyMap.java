/*
 * Builds an HL7 observation that marks a point on a body figure. The constructor picks an SVG
 * figure by gender, marks the point with a filled circle, and stores the result as Base64 text.
 * The base class then wraps that text and the SVG subtype into the encapsulated-data value of the
 * OBX line.
 */
package cylelor.logic.service.sonic_healthcare.hl7;

import cylelor.hl7.tables.Subtype_Of_Referenced_Data_0291;
import cylelor.model.common.Gender;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.svg2svg.SVGTranscoder;
import org.apache.batik.util.XMLResourceDescriptor;
import org.springframework.util.Base64Utils;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

public class SonicOBXBodyMap extends SonicOBXImageBase {

  private String data;

  /**
   * x and y are fractions of the figure's width and height; for example, width 400 and x 0.25 give
   * cx 100.0. A null gender or a null coordinate throws NullPointerException.
   */
  public SonicOBXBodyMap(Gender gender, Double x, Double y) throws Exception {
    SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(XMLResourceDescriptor.getXMLParserClassName());
    String figurine;
    switch (gender) {
      case FEMALE:
        figurine = "/cylelor/figurine_female.svg";
        break;
      case MALE:
        figurine = "/cylelor/figurine_male.svg";
        break;
      // Any gender other than female or male falls back to the neutral figure.
      default:
        figurine = "/cylelor/figurine_neutral.svg";
        break;
    }
    SVGDocument doc = factory.createSVGDocument(null, SonicOBXBodyMap.class.getResourceAsStream(figurine));

    Element svgRoot = doc.getDocumentElement();

    // Integer.parseInt needs plain whole numbers, so a width or height with units or decimals
    // throws NumberFormatException.
    int rootWidth = Integer.parseInt(svgRoot.getAttribute("width"));
    int rootHeight = Integer.parseInt(svgRoot.getAttribute("height"));

    // Created in the SVG namespace so that it renders as an SVG circle; its attributes use no
    // namespace, as SVG attributes do.
    Element circle = doc.createElementNS("http://www.w3.org/2000/svg", "circle");
    circle.setAttributeNS(null, "cx", String.valueOf(rootWidth * x.doubleValue()));
    circle.setAttributeNS(null, "cy", String.valueOf(rootHeight * y.doubleValue()));
    // The radius is a fixed 50 user units, whatever the figure size.
    circle.setAttributeNS(null, "r", "50");
    circle.setAttributeNS(null, "fill", "#D94C11");

    // Attach the circle to the root element.
    svgRoot.appendChild(circle);

    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try (OutputStreamWriter osw = new OutputStreamWriter(bos, Charset.forName("UTF-8"))) {
      SVGTranscoder transcoder = new SVGTranscoder();
      transcoder.transcode(new TranscoderInput(doc), new TranscoderOutput(osw));
    }
    // Encode only after the writer is closed so all output is flushed
    data = Base64Utils.encodeToString(bos.toByteArray());

  }

  @Override
  public String getObservationIdentifierID() {
    return "BodyMap";
  }

  @Override
  public String getObservationIdentifierText() {
    return "Display format in SVG";
  }

  @Override
  protected Subtype_Of_Referenced_Data_0291 getImageType() {
    return Subtype_Of_Referenced_Data_0291.SVG;
  }

  @Override
  protected String getEncodedData() {
    return data;
  }

}
