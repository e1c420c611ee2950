/*
 * Binds the root element of a ClaML document. The propOrder fixes the order in which child
 * elements are written: metadata, identifiers, title, authors, variants, the three kind lists,
 * modifiers, modifier classes, and then classes. Title, ClassKinds and RubricKinds are required,
 * and so is the version attribute. Getters exist only for Meta, Title and the classes. The list
 * getters create their list on first use.
 */
package who.claml;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element of a ClaML classification: metadata, the kinds, modifiers and classes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "meta",
    "identifier",
    "title",
    "authors",
    "variants",
    "classKinds",
    "usageKinds",
    "rubricKinds",
    "modifier",
    "modifierClass",
    "clazz"
})
@XmlRootElement(name = "ClaML")
public class ClaML {

    // Absent elements leave this list null until getMeta is called.
    @XmlElement(name = "Meta")
    protected java.util.List<Meta> meta;
    @XmlElement(name = "Identifier")
    protected java.util.List<Identifier> identifier;
    @XmlElement(name = "Title", required = true)
    protected Title title;
    @XmlElement(name = "Authors")
    protected Authors authors;
    @XmlElement(name = "Variants")
    protected Variants variants;
    @XmlElement(name = "ClassKinds", required = true)
    protected ClassKinds classKinds;
    @XmlElement(name = "UsageKinds")
    protected UsageKinds usageKinds;
    @XmlElement(name = "RubricKinds", required = true)
    protected RubricKinds rubricKinds;
    @XmlElement(name = "Modifier")
    protected java.util.List<Modifier> modifier;
    @XmlElement(name = "ModifierClass")
    protected java.util.List<ModifierClass> modifierClass;
    // Named clazz because class is a Java keyword; the element is still "Class".
    @XmlElement(name = "Class")
    protected java.util.List<Class> clazz;
    @XmlAttribute(name = "version", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String version;

    /**
     * Live list of the Meta elements, never null.
     */
    public java.util.List<Meta> getMeta() {
        // The new list is stored in the field, so items added through the returned list are
        // marshalled too.
        if (meta == null) {
            meta = new ArrayList<>();
        }
        return this.meta;
    }

    public Title getTitle() {
        return title;
    }

    /**
     * Live list of the Class elements, never null.
     */
    public java.util.List<Class> getClazz() {
        // Created and stored on first call in the same way as getMeta, so additions made through
        // it show up when the document is marshalled.
        if (clazz == null) {
            clazz = new ArrayList<>();
        }
        return this.clazz;
    }
}
