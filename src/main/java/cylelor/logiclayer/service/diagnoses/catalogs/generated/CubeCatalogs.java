package cylelor.logiclayer.service.diagnoses.catalogs.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 * 	&lt;complexContent>
 * 		&lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * 			&lt;sequence>
 * 				&lt;element ref="{http://schemas.example/catalogs}catalog" maxOccurs="unbounded"/>
 * 			&lt;/sequence>
 * 		&lt;/restriction>
 * 	&lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "catalog"
})
@XmlRootElement(name = "CubeCatalogs")
public class CubeCatalogs
{

  // Null until first accessed; JAXB fills it straight through the field when reading.
  protected List<CubeCatalogType> catalog;

  /**
   * Gets the value of the catalog property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a
   * <CODE>set</CODE> method for the catalog property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getCatalog().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link CubeCatalogType }
   * 
   * 
   */
  public List<CubeCatalogType> getCatalog()
  {
    // Lazy creation means getCatalog() never returns null, and callers add to the same live list.
    if (catalog == null)
      catalog = new ArrayList<CubeCatalogType>();
    return this.catalog;
  }

}
