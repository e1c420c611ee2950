/*
 * A JAXB-bound element type whose three child elements must all be present and are marshalled in
 * the order name, file, operatingSystem. Binding goes through the fields directly, so the getters
 * and setters play no part in XML reading or writing. The name and file texts are normalized on
 * reading.
 */
package cylelor.cubetools.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * One tool: a display name, the file served by /cubetools/download, and the operating system it
 * runs on.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CubeToolsType", propOrder = {
    "name",
    "file",
    "operatingSystem"
})
public class CubeToolsType {

    // NormalizedStringAdapter replaces tabs, carriage returns and line feeds in the read text with
    // spaces, so a name that was wrapped in the XML comes back on one line.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String name;
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String file;
    // Unlike name and file, this value gets no NormalizedStringAdapter when it is read.
    @XmlElement(required = true)
    @XmlSchemaType(name = "normalizedString")
    protected OperatingSystem operatingSystem;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String value) {
        this.file = value;
    }

    public OperatingSystem getOperatingSystem() {
        return operatingSystem;
    }

    public void setOperatingSystem(OperatingSystem value) {
        this.operatingSystem = value;
    }

}
