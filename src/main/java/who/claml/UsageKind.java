/*
 * Maps a UsageKind element with JAXB. Its name serves as the XML ID that ModifierClass usage
 * attributes point to, and its mark is the text shown after a code.
 */
package who.claml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A usage kind (e.g. dagger or asterisk) with the mark shown after a code.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "UsageKind")
public class UsageKind {

    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String name;
    @XmlAttribute(name = "mark", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String mark;

    /**
     * The only accessor. The name field is read by JAXB itself when it resolves references.
     */
    public String getMark() {
        return mark;
    }
}
