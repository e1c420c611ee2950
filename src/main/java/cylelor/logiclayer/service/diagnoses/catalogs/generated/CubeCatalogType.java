package cylelor.logiclayer.service.diagnoses.catalogs.generated;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for CubeCatalogType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CubeCatalogType"&gt;
 * 	&lt;complexContent&gt;
 * 		&lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 * 			&lt;sequence&gt;
 *                 &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *                 &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}normalizedString"/&gt;
 *                 &lt;element name="rootnode" type="{http://www.w3.org/2001/XMLSchema}normalizedString"/&gt;
 *                 &lt;element name="version" type="{http://www.w3.org/2001/XMLSchema}normalizedString"/&gt;
 *                 &lt;element name="description" minOccurs="0" type="{http://www.w3.org/2001/XMLSchema}normalizedString"/&gt;
 *                 &lt;element name="file" type="{http://www.w3.org/2001/XMLSchema}normalizedString"/&gt;
 *                 &lt;element name="format" type="{http://schemas.example/catalogs}Format"/&gt;
 * 			&lt;/sequence&gt;
 *             &lt;attribute name="lang" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 * 		&lt;/restriction&gt;
 * 	&lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CubeCatalogType", propOrder = {
    "id",
    "name",
    "rootnode",
    "version",
    "description",
    "file",
    "format"
})
public class CubeCatalogType
{

  // In XML the id is a string, which Adapter1 converts to and from the UUID held here.
  @XmlElement(required = true, type = String.class)
  @XmlJavaTypeAdapter(Adapter1.class)
  protected UUID id;

  // NormalizedStringAdapter turns tabs, carriage returns and line feeds into spaces when reading,
  // so the value stays on one line.
  @XmlElement(required = true)
  @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
  @XmlSchemaType(name = "normalizedString")
  protected String name;

  @XmlElement(required = true)
  @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
  @XmlSchemaType(name = "normalizedString")
  protected String rootnode;

  @XmlElement(required = true)
  @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
  @XmlSchemaType(name = "normalizedString")
  protected String version;

  // No required flag because the schema gives description minOccurs="0"; it may be null after
  // unmarshalling.
  @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
  @XmlSchemaType(name = "normalizedString")
  protected String description;

  @XmlElement(required = true)
  @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
  @XmlSchemaType(name = "normalizedString")
  protected String file;

  // Bound as the Format enum without a string adapter, so only the listed enum values bind.
  @XmlElement(required = true)
  @XmlSchemaType(name = "normalizedString")
  protected Format format;

  // Lives in the XML namespace, so in documents it is written as xml:lang. It is an attribute, not
  // an element, so it is not part of propOrder.
  @XmlAttribute(name = "lang", namespace = "http://www.w3.org/XML/1998/namespace", required = true)
  protected String lang;

  /**
   * Gets the value of the id property.
   * 
   * @return possible object is {@link String }
   */
  public UUID getId()
  {
    // JAXB uses field access here, so getters and setters are not involved in reading or writing
    // XML.
    return id;
  }

  /**
   * Sets the value of the id property.
   * 
   * @param value allowed object is {@link String }
   */
  public void setId(UUID value)
  {
    this.id = value;
  }

  /**
   * Gets the value of the name property.
   * 
   * @return possible object is {@link String }
   */
  public String getName()
  {
    return name;
  }

  /**
   * Sets the value of the name property.
   * 
   * @param value allowed object is {@link String }
   */
  public void setName(String value)
  {
    this.name = value;
  }

  /**
   * Gets the value of the rootnode property.
   * 
   * @return possible object is {@link String }
   */
  public String getRootnode()
  {
    return rootnode;
  }

  /**
   * Sets the value of the rootnode property.
   * 
   * @param value allowed object is {@link String }
   */
  public void setRootnode(String value)
  {
    this.rootnode = value;
  }

  /**
   * Gets the value of the version property.
   * 
   * @return possible object is {@link String }
   */
  public String getVersion()
  {
    return version;
  }

  /**
   * Sets the value of the version property.
   * 
   * @param value allowed object is {@link String }
   */
  public void setVersion(String value)
  {
    this.version = value;
  }

  /**
   * Gets the value of the description property.
   * 
   * @return possible object is {@link String }
   */
  public String getDescription()
  {
    return description;
  }

  /**
   * Sets the value of the description property.
   * 
   * @param value allowed object is {@link String }
   */
  public void setDescription(String value)
  {
    this.description = value;
  }

  /**
   * Gets the value of the file property.
   * 
   * @return possible object is {@link String }
   */
  public String getFile()
  {
    return file;
  }

  /**
   * Sets the value of the file property.
   * 
   * @param value allowed object is {@link String }
   */
  public void setFile(String value)
  {
    this.file = value;
  }

  /**
   * Gets the value of the format property.
   * 
   * @return possible object is {@link Format }
   */
  public Format getFormat()
  {
    return format;
  }

  /**
   * Sets the value of the format property.
   * 
   * @param value allowed object is {@link Format }
   */
  public void setFormat(Format value)
  {
    this.format = value;
  }

  /**
   * Gets the value of the lang property.
   * 
   * @return possible object is {@link String }
   */
  public String getLang()
  {
    return lang;
  }

  /**
   * Sets the value of the lang property.
   * 
   * @param value allowed object is {@link String }
   */
  public void setLang(String value)
  {
    this.lang = value;
  }

}
