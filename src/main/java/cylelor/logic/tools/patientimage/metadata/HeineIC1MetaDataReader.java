package cylelor.logic.tools.patientimage.metadata;

import com.adobe.internal.xmp.XMPException;
import com.adobe.internal.xmp.XMPMeta;
import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifDirectoryBase;
import com.drew.metadata.xmp.XmpDirectory;

import cylelor.model.image.ImageType;
import cylelor.model.patientimage.PatientImage;
import cylelor.repository.image.Imageable;
import cylelor.utils.TextHelper;

import java.io.IOException;
import java.io.InputStream;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope because each reader holds one input stream and its own processed state.
 */
@Component
@Scope(value = ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class HeineIC1MetaDataReader implements ImageMetaDataReader
{
  /**
   * The input stream.
   */
  private InputStream is;
  
  /**
   * The flag if we can process this image.
   */
  private boolean bCanProcess = false;
  
  /**
   * The flag if we have already processed the meta data.
   */
  private boolean bWasProcessed = false;
  
  /**
   * The meta data from the image.
   */
  private HeineIC1MetaData metaData = null;

  /**
   * Create a new <code>HeineIC1MetaDataReader</code> for the given <code>PatientImage</code>
   * and input stream. If the given <code>Imageable</code> not supports meta data processing
   * (e.g. not a PatientImage or wrong image type), <code>canProcess()</code> will return false.
   * 
   * @param image        The <code>PatientImage</code> to read the meta data from.
   * @param inputStream  The input stream for the patient image.
   */
  public HeineIC1MetaDataReader(Imageable image, InputStream inputStream)
  {
    // Only PNG and JPEG patient images keep the stream; for anything else the stream stays null
    // and canProcess() is false.
    if (image instanceof PatientImage && (image.getImageType() == ImageType.PNG || image.getImageType() == ImageType.JPEG))
    {
      this.bCanProcess = true;
      this.is = inputStream;
    }
  } 
  
  /* (non-Javadoc)
   * @see cylelor.logic.tools.patientimage.metadata.ImageMetaDataReader#canProcess()
   */
  @Override
  public boolean canProcess()
  {
    return bCanProcess;
  }
  
  
  /* (non-Javadoc)
   * @see cylelor.logic.tools.patientimage.metadata.ImageMetaDataReader#processMetaData()
   */
  @Override
  public void processMetaData()
  {
    try
    {
      // Reads the stream to its end, so it cannot be read a second time.
      Metadata imageMetaData = ImageMetadataReader.readMetadata(is);
      String sMakerNote = null;
      
      // First look for the EXIF maker note tag in all directories.
      for (Directory directory : imageMetaData.getDirectories())
      {
        // Checked before reading, so the first directory that gives a non-empty maker note wins
        // and later ones are not read.
        if (TextHelper.isNotNullOrEmpty(sMakerNote))
          break;
        sMakerNote = directory.getString(ExifDirectoryBase.TAG_MAKERNOTE);
      }
      
      // If we have not found a maker note, try the XMP maker note.
      if (TextHelper.isNullOrEmpty(sMakerNote))
      {
        // Used only when no EXIF directory held a non-empty maker note.
        for (XmpDirectory directory : imageMetaData.getDirectoriesOfType(XmpDirectory.class))
        {
          if (TextHelper.isNotNullOrEmpty(sMakerNote))
            break;
          
          XMPMeta meta = directory.getXMPMeta();
          try
          {
            // Looks up the MakerNote property in the XMP EXIF namespace.
            sMakerNote = meta.getPropertyString("http://ns.adobe.com/exif/1.0/", "MakerNote");
          }
          catch (XMPException e)
          {
          }
        }
      }
      
      // An empty or missing maker note still produces metadata, with an empty map.
      metaData = new HeineIC1MetaData(sMakerNote);
    }
    catch (IOException | ImageProcessingException e)
    {
      // When reading fails, metaData stays null and getMetaData() returns null.
      e.printStackTrace();
    }
    
    // Set even after a failure, so getMetaData() does not try to read the stream again.
    this.bWasProcessed = true;
  }

  /* (non-Javadoc)
   * @see cylelor.logic.tools.patientimage.metadata.ImageMetaDataReader#getMetaData()
   */
  @Override
  public ImageMetaData getMetaData()
  {
    // Lazy: the first call processes and later calls return the same object.
    if (!bWasProcessed)
      processMetaData();
    
    return metaData;
  }
}
