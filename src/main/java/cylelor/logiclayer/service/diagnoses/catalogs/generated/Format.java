package cylelor.logiclayer.service.diagnoses.catalogs.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Format.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="Format">
 * 	&lt;restriction base="{http://www.w3.org/2001/XMLSchema}normalizedString">
 * 		&lt;enumeration value="CLAML"/&gt;
 * 	&lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "Format")
@XmlEnum
public enum Format
{

  /**
   * The only allowed value; the name must match the XML text exactly.
   */
  CLAML;

  public String value()
  {
    return name();
  }

  /**
   * valueOf is case-sensitive: any other text throws IllegalArgumentException, and null throws
   * NullPointerException.
   */
  public static Format fromValue(String v)
  {
    return valueOf(v);
  }

}
