/**
 * Puts the root and its child elements in the support namespace, so documents must qualify child
 * elements too.
 */
@XmlSchema(namespace = "http://www.cylelor.de/support", elementFormDefault = XmlNsForm.QUALIFIED)
package cylelor.cubesupport.generated;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
