/*
 * Lists the accepted operating-system values. XML text maps to a constant by exact name, so
 * fromValue("Windows") throws IllegalArgumentException.
 */
package cylelor.cubesupport.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "OperatingSystem")
@XmlEnum
public enum OperatingSystem
{
    WINDOWS,
    LINUX,
    MACOSX;

    public String value()
    {
        return name();
    }

    public static OperatingSystem fromValue(String v)
    {
        return valueOf(v);
    }
}
