/*
 * JAXB adapter for the catalog id. unmarshal trims surrounding whitespace before parsing, text not
 * in UUID form throws IllegalArgumentException, and null passes through in both directions.
 */
package cylelor.logiclayer.service.diagnoses.catalogs.generated;

import java.util.UUID;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Converts the catalog id between its XML string form and a UUID.
 */
public class Adapter1 extends XmlAdapter<String, UUID>
{
  @Override
  public UUID unmarshal(String value)
  {
    return value == null ? null : UUID.fromString(value.trim());
  }

  @Override
  public String marshal(UUID value)
  {
    return value == null ? null : value.toString();
  }
}
