package cylelor.logiclayer.service.diagnoses.catalogs.generated;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the cylelor.logiclayer.service.diagnoses.catalogs.generated package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes
 * representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory
{

  /**
   * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: cylelor.logiclayer.service.diagnoses.catalogs.generated
   * 
   */
  public ObjectFactory()
  {
  }

  /**
   * Create an instance of {@link CubeCatalogs }
   * 
   */
  public CubeCatalogs createCubeCatalogs()
  {
    // The @XmlRegistry lets a JAXBContext built from this package name find CubeCatalogs and
    // CubeCatalogType through these methods.
    return new CubeCatalogs();
  }

  /**
   * Create an instance of {@link CubeCatalogType }
   * 
   */
  public CubeCatalogType createCubeCatalogType()
  {
    return new CubeCatalogType();
  }

}
