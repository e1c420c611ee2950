/*
 * Carries an already-encoded patient image into an OBX line. It maps the image type to an HL7
 * subtype, takes the observation time from the creation date, and reports the producing employee's
 * name parts when one is given.
 */
package cylelor.logic.service.sonic_healthcare.hl7;

import cylelor.hl7.tables.Subtype_Of_Referenced_Data_0291;
import cylelor.model.employee.Employee;
import cylelor.model.image.ImageType;

import java.util.Calendar;
import java.util.Date;

public class SonicOBXPatientImage extends SonicOBXImageBase {

  private String data;
  private ImageType imageType;
  private Calendar observationDateTime;
  private Employee producer;

  public SonicOBXPatientImage(String data, ImageType imageType, Date createdAt, Employee producer) {
    this.data = data;
    this.imageType = imageType;
    // Defaults to the moment of construction; a non-null createdAt then replaces it.
    this.observationDateTime = Calendar.getInstance();
    if (createdAt != null)
      this.observationDateTime.setTime(createdAt);
    this.producer = producer;
  }

  @Override
  public String getObservationIdentifierID() {
    return "46534-4";
  }

  @Override
  public String getObservationIdentifierText() {
    return "SkinLesion";
  }

  @Override
  public String getObservationIdentifierCodingSystem() {
    return "LN";
  }

  @Override
  protected Subtype_Of_Referenced_Data_0291 getImageType() {
    // GIF, JPEG and PNG map to their own subtypes and any other type maps to octet stream; a null
    // image type throws NullPointerException.
    switch (imageType) {
      case GIF:
        return Subtype_Of_Referenced_Data_0291.GIF;
      case JPEG:
        return Subtype_Of_Referenced_Data_0291.JPG;
      case PNG:
        return Subtype_Of_Referenced_Data_0291.PNG;
      default:
        return Subtype_Of_Referenced_Data_0291.OCTET_STREAM;
    }
  }

  @Override
  protected String getEncodedData() {
    // Returned exactly as passed in; the base class labels it Base64.
    return data;
  }

  @Override
  public Calendar getObservationDateTime() {
    return observationDateTime;
  }

  @Override
  public boolean hasOwnProducer() {
    // With no producer, each name getter below returns null.
    return (producer != null);
  }

  @Override
  public String getProducerTitle() {
    return (producer != null ? producer.getTitle() : null);
  }

  @Override
  public String getProducerGivenname() {
    return (producer != null ? producer.getGivenname() : null);
  }

  @Override
  public String getProducerFamilyname() {
    return (producer != null ? producer.getSurname() : null);
  }

}
