/*
 * Root element SupportModules, holding the module entries in document order.
 */
package cylelor.cubesupport.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "module"
})
@XmlRootElement(name = "SupportModules")
public class SupportModules
{
    protected List<SupportModuleType> module;

    // Creates the list on first access, so it is never null; the live list is returned, and
    // changes to it alter this object.
    public List<SupportModuleType> getModule()
    {
        if (this.module == null)
            this.module = new ArrayList<>();
        return this.module;
    }
}
