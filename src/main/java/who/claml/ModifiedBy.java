/*
 * Binds a ModifiedBy element. The code attribute names a modifier, and the element holds metadata
 * and an optional list of ValidModifierClass entries, which propOrder places after the Meta
 * elements. The all, position and variants attributes are optional.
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
 * Links a class to the modifier whose classes apply to it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "meta",
    "validModifierClass"
})
@XmlRootElement(name = "ModifiedBy")
public class ModifiedBy {

    @XmlElement(name = "Meta")
    protected java.util.List<Meta> meta;
    // Stays null when the element has no ValidModifierClass children.
    @XmlElement(name = "ValidModifierClass")
    protected java.util.List<ValidModifierClass> validModifierClass;
    // An NMTOKEN, with whitespace trimmed and collapsed by the adapter. It is a plain string, not
    // an IDREF, so it is not resolved to an object.
    @XmlAttribute(name = "code", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String code;
    // "true" or "false"; null means the default "true".
    @XmlAttribute(name = "all")
    @XmlSchemaType(name = "anySimpleType")
    protected String all;
    // Kept as a raw string and not parsed.
    @XmlAttribute(name = "position")
    @XmlSchemaType(name = "anySimpleType")
    protected String position;
    // Resolved to Variant objects from a whitespace-separated list of IDs.
    @XmlAttribute(name = "variants")
    @XmlIDREF
    @XmlSchemaType(name = "IDREFS")
    protected java.util.List<Variant> variants;
}
