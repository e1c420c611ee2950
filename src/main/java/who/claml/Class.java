package who.claml;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Meta" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}SuperClass" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}SubClass" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}ModifiedBy" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}ExcludeModifier" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}Rubric" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}History" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="code" use="required" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN" />
 *       &lt;attribute name="kind" use="required" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
 *       &lt;attribute name="usage" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
 *       &lt;attribute name="variants" type="{http://www.w3.org/2001/XMLSchema}IDREFS" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "meta",
    "superClass",
    "subClass",
    "modifiedBy",
    "excludeModifier",
    "rubric",
    "history"
})
@XmlRootElement(name = "Class")
public class Class {

    // Child elements are written in the propOrder sequence Meta, SuperClass, SubClass, ModifiedBy,
    // ExcludeModifier, Rubric, History. Reordering propOrder changes the marshalled XML. Each list
    // stays null until its getter is first called.
    @XmlElement(name = "Meta")
    protected java.util.List<Meta> meta;
    @XmlElement(name = "SuperClass")
    protected java.util.List<SuperClass> superClass;
    @XmlElement(name = "SubClass")
    protected java.util.List<SubClass> subClass;
    @XmlElement(name = "ModifiedBy")
    protected java.util.List<ModifiedBy> modifiedBy;
    @XmlElement(name = "ExcludeModifier")
    protected java.util.List<ExcludeModifier> excludeModifier;
    @XmlElement(name = "Rubric")
    protected java.util.List<Rubric> rubric;
    @XmlElement(name = "History")
    protected java.util.List<History> history;
    // Required by the schema. Unmarshalling leaves it null when the attribute is absent, unless a
    // schema is set on the unmarshaller. CollapsedStringAdapter trims the value and folds inner
    // whitespace runs, e.g. "  A00  1 " reads as "A00 1".
    @XmlAttribute(name = "code", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String code;
    // IDREF: the attribute holds the name ID of a ClassKind in the same document. Unmarshalling
    // resolves it to that object, and marshalling writes back that object's name.
    @XmlAttribute(name = "kind", required = true)
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected ClassKind kind;
    // Optional IDREF to a UsageKind in the same document. It is null when the attribute is absent.
    @XmlAttribute(name = "usage")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected UsageKind usage;
    // IDREFS: one attribute holding whitespace-separated IDs, e.g. variants="a b" gives two
    // entries. Each token is resolved to the Variant object carrying that ID.
    @XmlAttribute(name = "variants")
    @XmlIDREF
    @XmlSchemaType(name = "IDREFS")
    protected java.util.List<Variant> variants;

    /**
     * Gets the value of the meta property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the meta property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getMeta().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Meta }
     * 
     * 
     */
    public java.util.List<Meta> getMeta() {
        // The same lazy pattern is used by every list getter in this class. A null field and an
        // empty list both mean no such child element.
        if (meta == null) {
            meta = new ArrayList<Meta>();
        }
        return this.meta;
    }

    /**
     * Gets the value of the superClass property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the superClass property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getSuperClass().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link SuperClass }
     * 
     * 
     */
    public java.util.List<SuperClass> getSuperClass() {
        if (superClass == null) {
            superClass = new ArrayList<SuperClass>();
        }
        return this.superClass;
    }

    /**
     * Gets the value of the subClass property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the subClass property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getSubClass().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link SubClass }
     * 
     * 
     */
    public java.util.List<SubClass> getSubClass() {
        if (subClass == null) {
            subClass = new ArrayList<SubClass>();
        }
        return this.subClass;
    }

    /**
     * Gets the value of the modifiedBy property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the modifiedBy property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getModifiedBy().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link ModifiedBy }
     * 
     * 
     */
    public java.util.List<ModifiedBy> getModifiedBy() {
        if (modifiedBy == null) {
            modifiedBy = new ArrayList<ModifiedBy>();
        }
        return this.modifiedBy;
    }

    /**
     * Gets the value of the excludeModifier property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the excludeModifier property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getExcludeModifier().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link ExcludeModifier }
     * 
     * 
     */
    public java.util.List<ExcludeModifier> getExcludeModifier() {
        if (excludeModifier == null) {
            excludeModifier = new ArrayList<ExcludeModifier>();
        }
        return this.excludeModifier;
    }

    /**
     * Gets the value of the rubric property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the rubric property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getRubric().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Rubric }
     * 
     * 
     */
    public java.util.List<Rubric> getRubric() {
        if (rubric == null) {
            rubric = new ArrayList<Rubric>();
        }
        return this.rubric;
    }

    /**
     * Gets the value of the history property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the history property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getHistory().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link History }
     * 
     * 
     */
    public java.util.List<History> getHistory() {
        if (history == null) {
            history = new ArrayList<History>();
        }
        return this.history;
    }

    /**
     * Gets the value of the code property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCode() {
        // Returns the whitespace-collapsed value, or null when the attribute was absent and
        // nothing was set.
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCode(String value) {
        this.code = value;
    }

    /**
     * Gets the value of the kind property.
     * 
     * @return
     *     possible object is
     *     {@link ClassKind }
     *     
     */
    public ClassKind getKind() {
        // Returns the referenced ClassKind object, not its name. Use getKind().getName() for the
        // string in the document.
        return kind;
    }

    /**
     * Sets the value of the kind property.
     * 
     * @param value
     *     allowed object is
     *     {@link ClassKind }
     *     
     */
    public void setKind(ClassKind value) {
        // On marshalling the kind attribute is written from the given ClassKind's name, so that
        // object carries the reference.
        this.kind = value;
    }

    /**
     * Gets the value of the usage property.
     * 
     * @return
     *     possible object is
     *     {@link UsageKind }
     *     
     */
    public UsageKind getUsage() {
        return usage;
    }

    /**
     * Sets the value of the usage property.
     * 
     * @param value
     *     allowed object is
     *     {@link UsageKind }
     *     
     */
    public void setUsage(UsageKind value) {
        // The value is stored as an object reference. Marshalling writes the referenced
        // UsageKind's ID into the usage attribute.
        this.usage = value;
    }

    /**
     * Gets the value of the variants property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the variants property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getVariants().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Variant }
     * 
     * 
     */
    public java.util.List<Variant> getVariants() {
        // Entries are object references. Marshalling writes the ID of each Variant, separated by
        // spaces, into the single variants attribute.
        if (variants == null) {
            variants = new ArrayList<Variant>();
        }
        return this.variants;
    }

}
