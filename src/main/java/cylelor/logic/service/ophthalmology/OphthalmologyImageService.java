/*
 * Extends ImageService for ophthalmology images, filling an image entity from a cube file's
 * decoded pixels and content type. Create and update share one path, and an update also deletes
 * every thumbnail stored for the image so none remain from the earlier content.
 */
package cylelor.logic.service.ophthalmology;

import cylelor.CylelorConfiguration;
import cylelor.logic.service.image.CubeFileService;
import cylelor.logic.service.patientimage.ImageService;
import cylelor.logic.tools.patientimage.ImageCropping;
import cylelor.logic.tools.patientimage.ImageScaling;
import cylelor.model.image.CubeFile;
import cylelor.model.image.ImageType;
import cylelor.model.ophthalmology.OphthalmologyImage;
import cylelor.repository.image.ThumbnailRepository;
import cylelor.utils.zip.ZIPHelper;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.springframework.stereotype.Component;

@Component
public class OphthalmologyImageService extends ImageService {

    /**
     * All dependencies are handed unchanged to ImageService's constructor.
     */
    public OphthalmologyImageService(CylelorConfiguration cylelorConfiguration, ThumbnailRepository thumbnailRepository,
                                     CubeFileService cubeFileService, ImageScaling imageScaling,
                                     ImageCropping imageCropping, ZIPHelper zipHelper) {
        super(cylelorConfiguration, thumbnailRepository, cubeFileService, imageScaling, imageCropping, zipHelper);
    }

    public OphthalmologyImage createOphthalmologyImageFromCubeFile(CubeFile cubeFile) throws Exception {
        OphthalmologyImage image = new OphthalmologyImage();
        doUpdateOphthalmologyImageFromCubeFile(cubeFile, image, true);
        return image;
    }

    public void updateOphthalmologyImageFromCubeFile(CubeFile cubeFile, OphthalmologyImage image) throws Exception {
        doUpdateOphthalmologyImageFromCubeFile(cubeFile, image, false);
    }

    private void doUpdateOphthalmologyImageFromCubeFile(CubeFile cubeFile, OphthalmologyImage image, boolean isCreate) throws Exception {
        // Content that is no image is refused before the image is changed.
        BufferedImage bufferedImage = readCubeFileImage(cubeFile);

        // Substring checks run in order: jpg or jpeg, then png, then gif; any other type, such as
        // image/tiff, is recorded as BINARY.
        if(cubeFile.getContentType().contains("jpg") || cubeFile.getContentType().contains("jpeg")) {
            // JPEG
            image.setImageType(ImageType.JPEG);
        } else if(cubeFile.getContentType().contains("png")) {
            // PNG
            image.setImageType(ImageType.PNG);
        } else if(cubeFile.getContentType().contains("gif")) {
            // GIF
            image.setImageType(ImageType.GIF);
        } else {
            image.setImageType(ImageType.BINARY);
        }

        // Height and width come from the decoded image, not from the content type or stored data.
        image.setHeight(bufferedImage.getHeight());
        image.setWidth(bufferedImage.getWidth());
        image.setFile(cubeFile);

        // A newly created image has no thumbnails yet, so only updates clear them.
        if(!isCreate) {
            removeAllThumbnails(image);
        }
    }

    public void removeAllThumbnails(OphthalmologyImage ophthalmologyImage) {
        // Each thumbnail the repository finds for this image is deleted one at a time.
        thumbnailRepository.findAllByOphthalmologyImage(ophthalmologyImage).forEach(oI -> thumbnailRepository.delete(oI));
    }
}
