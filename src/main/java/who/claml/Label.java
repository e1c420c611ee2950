/*
 * Binds a Label. Its content is text mixed with the child elements it allows, kept in document
 * order. The required language is read from xml:lang, and xml:space and variant references are
 * optional. getContent creates the content list on first use.
 */
package who.claml;

import java.util.ArrayList;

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
 * Text of a rubric in one language: text mixed with references, terms, lists and tables.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "Label")
public class Label {

    // Besides text, the allowed children are references, terms, paragraphs, includes, fragments,
    // lists and tables. Here List is this package's type, not java.util.List.
    @XmlElementRefs({
        @XmlElementRef(name = "Reference", type = Reference.class, required = false),
        @XmlElementRef(name = "Term", type = Term.class, required = false),
        @XmlElementRef(name = "Para", type = Para.class, required = false),
        @XmlElementRef(name = "Include", type = Include.class, required = false),
        @XmlElementRef(name = "IncludeDescendants", type = IncludeDescendants.class, required = false),
        @XmlElementRef(name = "Fragment", type = Fragment.class, required = false),
        @XmlElementRef(name = "List", type = List.class, required = false),
        @XmlElementRef(name = "Table", type = Table.class, required = false)
    })
    @XmlMixed
    protected java.util.List<Object> content;
    // Bound in the XML namespace, so this reads the standard xml:lang attribute.
    @XmlAttribute(name = "lang", namespace = "http://www.w3.org/XML/1998/namespace", required = true)
    protected String lang;
    // The standard xml:space attribute, whose values include preserve. It stays null when the
    // attribute is absent.
    @XmlAttribute(name = "space", namespace = "http://www.w3.org/XML/1998/namespace")
    protected String space;
    // IDREFS holds a list of IDs separated by whitespace, and each ID resolves to a Variant
    // object.
    @XmlAttribute(name = "variants")
    @XmlIDREF
    @XmlSchemaType(name = "IDREFS")
    protected java.util.List<Variant> variants;

    /**
     * Live list of the content: Strings for text, the JAXB objects for child elements.
     */
    public java.util.List<Object> getContent() {
        // Creating the list here and storing it in the field lets callers add content before
        // marshalling.
        if (content == null) {
            content = new ArrayList<>();
        }
        return this.content;
    }
}
