package cylelor.logic.service.patientimage;

import cylelor.CylelorConfiguration;
import cylelor.logic.service.image.CubeFileService;
import cylelor.logic.tools.patientimage.ImageCropping;
import cylelor.logic.tools.patientimage.ImageScaling;
import cylelor.model.image.CubeFile;
import cylelor.model.image.ImageType;
import cylelor.model.patientimage.ImageGroup;
import cylelor.model.patientimage.PatientImage;
import cylelor.repository.PersistenceContainer;
import cylelor.repository.image.ThumbnailRepository;
import cylelor.repository.patientimage.ImageGroupRepository;
import cylelor.repository.patientimage.PatientImageRepository;
import cylelor.utils.zip.ZIPHelper;

import java.awt.image.BufferedImage;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.springframework.stereotype.Component;

@Component
public class PatientImageService extends ImageService {
    
    private PersistenceContainer persistenceContainer;
    private PatientImageRepository patientImageRepository;
    private ImageGroupRepository imageGroupRepository;
    
    public PatientImageService(CylelorConfiguration cylelorConfiguration,
                               ThumbnailRepository thumbnailRepository,
                               CubeFileService cubeFileService,
                               ImageScaling imageScaling,
                               ImageCropping imageCropping,
                               ZIPHelper zipHelper,
                               PersistenceContainer persistenceContainer,
                               PatientImageRepository patientImageRepository,
                               ImageGroupRepository imageGroupRepository) {
        super(cylelorConfiguration, thumbnailRepository, cubeFileService, imageScaling, imageCropping, zipHelper);
        this.persistenceContainer = persistenceContainer;
        this.patientImageRepository = patientImageRepository;
        this.imageGroupRepository = imageGroupRepository;
    }
    
    public void deletePatientImage(PatientImage image){
        patientImageRepository.delete(image);
    }
    
    /**
     * Copies only the listed fields; the id stays the stored image's.
     */
    public void updatePatientImage(PatientImage image, PatientImage patch){
        image.setHeight(patch.getHeight());
        image.setWidth(patch.getWidth());
        image.setImageType(patch.getImageType());
        
        image.setCreatedAt(patch.getCreatedAt());
        image.setDescription(patch.getDescription());
        image.setSeverity(patch.getSeverity());
        
        image.setLabId(patch.getLabId());
        
        patientImageRepository.saveAndFlush(image);
    }
    
    public void updateImageGroup(PatientImage image, ImageGroup newImageGroup) {
        EntityManager entityManager = persistenceContainer.getEntityManager();
        
        //retrieving the old one
        ImageGroup oldImageGroup = image.getImageGroup();
        
        //if the old one is not referenced anymore, we may delete it (a little mercy killing)
        boolean imageGroupShouldBeDeleted = oldImageGroup.getPatientImages().size() == 1;
        
        //correcting reference
        image.setImageGroup(newImageGroup);
        
        //find new external ID
        ///FIXME caution: this may always return the last referenced PatientImage.
        ///FIXME what if a patient image is removed from the group?
        String queryStr = "SELECT MAX(external_id) FROM patient_image WHERE image_group_identifier = ?1";
        // The new external id is the group's current maximum plus one, e.g. max 7 gives 8.
        Query query = entityManager.createNativeQuery(queryStr);
        query.setParameter(1, newImageGroup);
        
        Object result = query.getSingleResult();
        
        // MAX yields null when no image in the group has an external id yet, so numbering starts
        // at 1.
        if (result == null) {
            log.error("updateImageGroup (for an image): The max external ID of imageGroup "
                + newImageGroup.getId().toString()
                + " was null for some reason. Setting the external ID of image "
                + image.getId()
                + " to 1 for now");
            image.setExternalId(1);
        } else {
            // Expects the native MAX to come back as an Integer.
            image.setExternalId(((Integer)result) + 1);
        }
        
        //saving the fixed reference
        patientImageRepository.saveAndFlush(image);
        
        //if the old group is not referenced anymore, we better delete the entity too
        if(imageGroupShouldBeDeleted){
            // Deleted only after the image is saved with its new group, so the old group is no
            // longer referenced.
            imageGroupRepository.delete(oldImageGroup);
            imageGroupRepository.flush();
        }
    }
    
    /**
     * Fills in type, size and file but does not save the image; the caller persists it.
     */
    public PatientImage createPatientImageFromCubeFile(CubeFile cubeFile) throws Exception {
        PatientImage image = new PatientImage();
        doUpdatePatientImageFromCubeFile(cubeFile, image, true);
        return image;
    }
    
    public void updatePatientImageFromCubeFile(CubeFile cubeFile, PatientImage image) throws Exception {
        doUpdatePatientImageFromCubeFile(cubeFile, image, false);
    }

    /**
     * Updates a patient image "from" its new cubeFile
     * the isCreation boolean is to optimize the code a bit (there's no need to remove the old thumbnails for every new image)
     */
    private void doUpdatePatientImageFromCubeFile(CubeFile cubeFile, PatientImage image, boolean isCreation) throws Exception {
        // Content that is no image is refused before the image is changed.
        BufferedImage bufferedImage = readCubeFileImage(cubeFile);

        //setting the image type
        if(cubeFile.getContentType().contains("jpg") || cubeFile.getContentType().contains("jpeg")){
            image.setImageType(ImageType.JPEG);
        } else if(cubeFile.getContentType().contains("png")){
            image.setImageType(ImageType.PNG);
        } else if(cubeFile.getContentType().contains("gif")){
            image.setImageType(ImageType.GIF);
        } else {
            image.setImageType(ImageType.BINARY);
        }

        //setting the resolution
        image.setHeight( bufferedImage.getHeight() );
        image.setWidth( bufferedImage.getWidth() );

        //setting the (potentially) new image
        image.setFile(cubeFile);

        //removing old thumbnails if necessary
        if (!isCreation){
            this.removeAllThumbnails(image);
        }
    }

    /**
     * Deletes the image's thumbnails one at a time.
     */
    public void removeAllThumbnails(PatientImage patientImage){
        thumbnailRepository.findAllByPatientImage(patientImage).forEach(thumbnail -> {
            thumbnailRepository.delete(thumbnail);
        });
    }
}
