package who.claml;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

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
 *         &lt;element ref="{}ClassKind" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "classKind"
})
@XmlRootElement(name = "ClassKinds")
public class ClassKinds {

    // required=true, and the schema has no minOccurs, so at least one ClassKind is expected.
    // Unmarshalling does not insert one, though. The getter yields an empty list when none was
    // read.
    @XmlElement(name = "ClassKind", required = true)
    protected java.util.List<ClassKind> classKind;

    /**
     * Gets the value of the classKind property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the classKind property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getClassKind().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link ClassKind }
     * 
     * 
     */
    public java.util.List<ClassKind> getClassKind() {
        // Lazy creation means callers never see null. They can add to the returned live list
        // directly.
        if (classKind == null) {
            classKind = new ArrayList<ClassKind>();
        }
        return this.classKind;
    }

}
