/**
 * Puts every JAXB type of this package in the catalogs namespace, with namespace-qualified
 * elements.
 */
@XmlSchema(namespace = "http://schemas.example/catalogs", elementFormDefault = XmlNsForm.QUALIFIED)
package cylelor.logiclayer.service.diagnoses.catalogs.generated;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
