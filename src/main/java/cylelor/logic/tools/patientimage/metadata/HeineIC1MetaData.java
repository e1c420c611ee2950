package cylelor.logic.tools.patientimage.metadata;

import cylelor.model.patientimage.PatientImageAttributeTypeName;
import cylelor.utils.TextHelper;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope, so every instance holds the fields parsed from one maker note only.
 */
@Component
@Scope(value = ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class HeineIC1MetaData implements ImageMetaData
{

  /**
   * This enumeration represents the several fields the HeineIC image metaData has.
   * 
   */
  public static enum Field implements ImageMetaDataFields
  {
    /**
     * Fields are matched by exact, case-sensitive identifier after trimming; only ACCESSORY,
     * POLARISATION and ZOOM name a patient image attribute.
     */
    FIELD_ACCESSORY ("HiC1.accy", PatientImageAttributeTypeName.ACCESSORY), 
    /**
     * For this and the following fields up to POLARISATION, getAttributeName() returns null.
     */
    FIELD_DATE("HiC1.date", null), 
    FIELD_GIVENNAME("HiC1.givn", null), 
    FIELD_FAMILYNAME("HiC1.famn", null), 
    FIELD_GENDER("HiC1.gndr", null), 
    FIELD_BIRTHDAY("HiC1.bdat", null), 
    FIELD_LOCATION("HiC1.loca", null), 
    FIELD_SEVERITY("HiC1.seve", null), 
    FIELD_POLARISATION("HiC1.pola", PatientImageAttributeTypeName.POLARISATION), 
    FIELD_ZOOM("HiC1.zoom", PatientImageAttributeTypeName.ZOOM);
    
    private String sIdentifier;
    
    private PatientImageAttributeTypeName attributeName;

    private Field(String sIdentifier, PatientImageAttributeTypeName attributeName)
    {
      this.sIdentifier = sIdentifier;
      this.attributeName = attributeName;
    }
    
    /**
     * Get the identifier of this HeineIC field.
     * 
     * @return The identifier.
     */
    public String getIdentifier()
    {
      return sIdentifier;
    }

    /**
     * Get the field enumeration by a given identifier.
     * 
     * @param sIdentifier The identifier.
     * 
     * @return The field found by the given identifier, <code>null</code> otherwise.
     */
    public static Field getByIdentifier(String sIdentifier)
    {
      // Linear scan over ten constants; returns null when no identifier matches.
      for (Field field : Field.values())
      {
        if (field.getIdentifier().equals(sIdentifier))
          return field;
      }
      
      return null;
    }

    @Override
    public PatientImageAttributeTypeName getAttributeName()
    {
      return attributeName;
    }
  }
  
  /**
   * The separator of the fields stored in the maker note.
   */
  private static final String FIELD_SEPERATOR = ";;";
  
  /**
   * The separator of values stored in the maker note.
   */
  private static final String VALUE_SEPERATOR = ":";
  
  /**
   * The maker note. 
   */
  private String sMakerNote;
  
  /**
   * A <code>ImageMetaDataFields</code> to <code>Object</code> hash map to store
   * the read meta data.
   */
  private Map<ImageMetaDataFields, Object> mapData = new HashMap<>();

  /**
   * Create a new <code>HeineIC1MetaData</code> and parse the given maker note.
   * 
   * @param sMakerNote The maker note to parse.
   */
  public HeineIC1MetaData(String sMakerNote)
  {
    this.sMakerNote = sMakerNote;
    init();
  }
  
  private void init()
  {
    // A null or empty maker note leaves the map empty, so getData() is never null.
    if (TextHelper.isNullOrEmpty(sMakerNote))
      return;
    
    // Example: "HiC1.zoom: 10 ;;HiC1.pola:on" splits into "HiC1.zoom: 10 " and "HiC1.pola:on".
    // String.split drops trailing empty pieces.
    String[] arrFields = sMakerNote.split(FIELD_SEPERATOR);
    if (arrFields.length > 0)
    {
      for (String sSingleField : arrFields)
      {
        // Limit 2 keeps any later colons in the value: "HiC1.date:12:30" gives key "HiC1.date" and
        // value "12:30". A piece without a colon is skipped.
        String[] arrSingleField = sSingleField.split(VALUE_SEPERATOR, 2);
        // Values are kept as trimmed Strings, never converted; a repeated identifier keeps its
        // last value.
        if (arrSingleField.length == 2)
          mapData.put(Field.getByIdentifier(arrSingleField[0].trim()), arrSingleField[1].trim());
      }
    }
  }

  @Override
  public Map<ImageMetaDataFields, Object> getData()
  {
    return mapData;
  }
}
