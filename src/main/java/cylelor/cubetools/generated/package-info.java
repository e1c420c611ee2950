/**
 * Puts every element of this package in one namespace, with qualified names.
 */
@XmlSchema(namespace = "http://www.cylelor.de/tools", elementFormDefault = XmlNsForm.QUALIFIED)
package cylelor.cubetools.generated;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
