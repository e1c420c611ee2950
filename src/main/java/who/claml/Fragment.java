/*
 * Binds a Fragment: text mixed with Reference and Term elements, with optional class, usage and
 * type attributes.
 */
package who.claml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Part of a label that is combined with other fragments.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "Fragment")
public class Fragment {

    // Text runs are kept as Strings between the Reference and Term objects, in document order.
    @XmlElementRefs({
        @XmlElementRef(name = "Reference", type = Reference.class, required = false),
        @XmlElementRef(name = "Term", type = Term.class, required = false)
    })
    @XmlMixed
    protected java.util.List<Object> content;
    @XmlAttribute(name = "class")
    @XmlSchemaType(name = "anySimpleType")
    protected String clazz;
    // An IDREF, which JAXB resolves during unmarshalling to the UsageKind object whose ID matches.
    @XmlAttribute(name = "usage")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected UsageKind usage;
    // "item" or "list"; null means the default "item".
    @XmlAttribute(name = "type")
    @XmlSchemaType(name = "anySimpleType")
    protected String type;
}
