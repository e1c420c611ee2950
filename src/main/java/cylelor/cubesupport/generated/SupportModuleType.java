/*
 * Describes one support module: a file name, a language and an operating system, all required and
 * expected in that order.
 */
package cylelor.cubesupport.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Field access makes JAXB read and write the protected fields directly, so the setters are not
 * called during unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SupportModuleType", propOrder = {
        "file",
        "language",
        "operatingSystem"
})
public class SupportModuleType
{
    // NormalizedStringAdapter turns each tab, carriage return and line feed into a space, so a
    // value split across lines keeps its length.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String file;
    // CollapsedStringAdapter trims the text and collapses inner whitespace runs to single spaces,
    // so " de  DE " becomes "de DE".
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String language;
    // Element text is matched against the OperatingSystem constant names.
    @XmlElement(required = true)
    @XmlSchemaType(name = "normalizedString")
    protected OperatingSystem operatingSystem;

    public String getFile()
    {
        return this.file;
    }

    public void setFile(String value)
    {
        this.file = value;
    }

    public String getLanguage()
    {
        return this.language;
    }

    public void setLanguage(String value)
    {
        this.language = value;
    }

    public OperatingSystem getOperatingSystem()
    {
        return this.operatingSystem;
    }

    public void setOperatingSystem(OperatingSystem value)
    {
        this.operatingSystem = value;
    }
}
