/*
 * JAXB enum whose XML value is the constant name; fromValue throws IllegalArgumentException for
 * any other text.
 */
package cylelor.cubetools.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "OperatingSystem")
@XmlEnum
public enum OperatingSystem {

    WINDOWS,
    LINUX,
    MACOSX;

    public String value() {
        return name();
    }

    public static OperatingSystem fromValue(String v) {
        return valueOf(v);
    }

}
