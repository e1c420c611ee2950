/*
 * Maps the ModifierClass element with JAXB: field access binds each annotated field directly, and
 * propOrder fixes the child order as Meta, SuperClass, SubClass, Rubric, History. The modifier and
 * code attributes are required tokens. The usage and variants attributes are ID references that
 * JAXB resolves, once the document is read, to the UsageKind and Variant objects whose @XmlID name
 * matches.
 */
package who.claml;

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
 * One value of a modifier, e.g. a fifth-digit subdivision.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "meta",
    "superClass",
    "subClass",
    "rubric",
    "history"
})
@XmlRootElement(name = "ModifierClass")
public class ModifierClass {

    @XmlElement(name = "Meta")
    protected java.util.List<Meta> meta;
    // Marked required in the schema, but the field is still left null when the element is absent
    // and the unmarshaller does not validate.
    @XmlElement(name = "SuperClass", required = true)
    protected SuperClass superClass;
    @XmlElement(name = "SubClass")
    protected java.util.List<SubClass> subClass;
    @XmlElement(name = "Rubric")
    protected java.util.List<Rubric> rubric;
    @XmlElement(name = "History")
    protected java.util.List<History> history;
    // CollapsedStringAdapter trims the text and collapses inner whitespace runs to one space on
    // read, so modifier and code compare without stray spaces.
    @XmlAttribute(name = "modifier", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String modifier;
    @XmlAttribute(name = "code", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String code;
    // The attribute text is matched against the @XmlID name of a UsageKind in the same document.
    @XmlAttribute(name = "usage")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected UsageKind usage;
    // IDREFS holds a whitespace-separated list of names, and each name resolves to one Variant.
    @XmlAttribute(name = "variants")
    @XmlIDREF
    @XmlSchemaType(name = "IDREFS")
    protected java.util.List<Variant> variants;
}
