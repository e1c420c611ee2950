/*
 * Binds a table cell, whose content can hold text, paragraphs, references, terms, nested lists and
 * tables, along with optional class, rowspan and colspan attributes.
 */
package who.claml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * A cell of a table Row.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "Cell")
public class Cell {

    // List.class here is the List type of this package, since java.util.List is not imported. That
    // is why the field spells out java.util.List in full. Text and child elements are kept
    // together in document order.
    @XmlElementRefs({
        @XmlElementRef(name = "Para", type = Para.class, required = false),
        @XmlElementRef(name = "Reference", type = Reference.class, required = false),
        @XmlElementRef(name = "Term", type = Term.class, required = false),
        @XmlElementRef(name = "List", type = List.class, required = false),
        @XmlElementRef(name = "Table", type = Table.class, required = false)
    })
    @XmlMixed
    protected java.util.List<Object> content;
    @XmlAttribute(name = "class")
    @XmlSchemaType(name = "anySimpleType")
    protected String clazz;
    // Rowspan and colspan are kept as raw strings and are not parsed into numbers, so callers must
    // convert them themselves.
    @XmlAttribute(name = "rowspan")
    @XmlSchemaType(name = "anySimpleType")
    protected String rowspan;
    @XmlAttribute(name = "colspan")
    @XmlSchemaType(name = "anySimpleType")
    protected String colspan;
}
