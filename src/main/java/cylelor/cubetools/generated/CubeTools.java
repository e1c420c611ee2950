/*
 * JAXB binding for the CubeTools root element, which holds the tool entries in document order.
 */
package cylelor.cubetools.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "tool"
})
@XmlRootElement(name = "CubeTools")
public class CubeTools {

    protected List<CubeToolsType> tool;

    // Never returns null: the list is created on the first call, and callers fill it through this
    // live reference because there is no setter.
    public List<CubeToolsType> getTool() {
        if (tool == null) {
            tool = new ArrayList<CubeToolsType>();
        }
        return this.tool;
    }

}
