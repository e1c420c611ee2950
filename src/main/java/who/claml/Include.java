package who.claml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="class">
 *         &lt;simpleType>
 *           &lt;union memberTypes=" {http://www.w3.org/2001/XMLSchema}anyURI {http://www.w3.org/2001/XMLSchema}IDREF">
 *           &lt;/union>
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *       &lt;attribute name="rubric" use="required" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Include")
public class Include {

    /**
     * Named clazz because class is a Java keyword. The attribute in the document stays "class".
     * The schema allows either an anyURI or an IDREF, so it is kept as a plain string and never
     * resolved to an object.
     */
    @XmlAttribute(name = "class")
    @XmlSchemaType(name = "anySimpleType")
    protected String clazz; // class
    /**
     * Required IDREF. Unmarshalling resolves it to the RubricKind with that ID, and marshalling
     * writes that object's ID back.
     */
    @XmlAttribute(name = "rubric", required = true)
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected RubricKind rubric;

    /**
     * Gets the value of the clazz property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClazz() {
        return clazz;
    }

    /**
     * Sets the value of the clazz property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClazz(String value) {
        this.clazz = value;
    }

    /**
     * Gets the value of the rubric property.
     * 
     * @return
     *     possible object is
     *     {@link RubricKind }
     *     
     */
    public RubricKind getRubric() {
        return rubric;
    }

    /**
     * Sets the value of the rubric property.
     * 
     * @param value
     *     allowed object is
     *     {@link RubricKind }
     *     
     */
    public void setRubric(RubricKind value) {
        this.rubric = value;
    }

}
