package cylelor.logic.tools.patientimage.metadata;

import cylelor.model.patientimage.PatientImageAttributeTypeName;

/**
 * An <code>ImageMetaDataFields</code> is a interface to an
 * enumeration which contains the several pre defined fields
 * which an <code>ImageMetaData</code> can contains.
 * 
 */
public interface ImageMetaDataFields
{
  /**
   * Get the name of the field as <code>PatientImageAttributeTypeName</code>
   * to store the field value on the patient image attribute.
   * 
   * @return  The name of the field as <code>PatientImageAttributeTypeName</code>.
   */
  public PatientImageAttributeTypeName getAttributeName();
}
