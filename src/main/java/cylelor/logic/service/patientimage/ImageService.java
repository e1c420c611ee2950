/*
 * Turns stored cube-file bytes into image records and serves them over HTTP as originals, scaled
 * renditions or centre-cropped renditions. A download request parses the width and height and
 * picks the output type. If the size is in the configured cacheable list, a stored thumbnail is
 * looked up first. Otherwise the bytes are computed through getScaledImage (and, for crops,
 * cropImageCentered) and saved as a new thumbnail under a static striped lock keyed by image id.
 * Other entry points zip several images through a temporary directory, return images
 * base64-encoded, and read or rewrite JPEG EXIF orientation through static helpers.
 */
package cylelor.logic.service.patientimage;

import com.google.common.util.concurrent.Striped;

import cylelor.CylelorConfiguration;
import cylelor.logic.service.image.CubeFileService;
import cylelor.logic.tools.patientimage.ImageCropping;
import cylelor.logic.tools.patientimage.ImageScaling;
import cylelor.logic.tools.patientimage.ImageTypes;
import cylelor.logic.tools.patientimage.metadata.HeineIC1MetaDataReader;
import cylelor.logic.tools.patientimage.metadata.ImageMetaData;
import cylelor.model.image.CubeFile;
import cylelor.model.image.Image;
import cylelor.model.image.ImageType;
import cylelor.model.image.Thumbnail;
import cylelor.model.ophthalmology.OphthalmologyImage;
import cylelor.model.patientimage.PatientImage;
import cylelor.repository.image.Imageable;
import cylelor.repository.image.ThumbnailRepository;
import cylelor.utils.StreamHelper;
import cylelor.utils.TextHelper;
import cylelor.utils.zip.ZIPHelper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.Lock;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;
import javax.servlet.http.HttpServletResponse;

import net.coobird.thumbnailator.Thumbnails;

import org.apache.commons.imaging.ImageReadException;
import org.apache.commons.imaging.ImageWriteException;
import org.apache.commons.imaging.Imaging;
import org.apache.commons.imaging.common.ImageMetadata;
import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata;
import org.apache.commons.imaging.formats.tiff.TiffField;
import org.apache.commons.imaging.formats.tiff.TiffImageMetadata;
import org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputDirectory;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet;
import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.util.Base64Utils;

/**
 * image stuff
 */
@Component
public class ImageService {

    /** logger */
    protected final Logger log = LoggerFactory.getLogger(ImageService.class);

    /** format */
    private final SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");

    /** special lock for synchronous thumbnail recalculation */
    private static final Striped<Lock> IMAGE_THUMBNAIL_RECALC_LOCK = Striped.lazyWeakLock(100);

    /** cylelor config */
    private CylelorConfiguration cylelorConfiguration;

    /** image thumbnails */
    protected ThumbnailRepository thumbnailRepository;

    /** files */
    protected CubeFileService cubeFileService;

    /** scale image */
    private ImageScaling imageScaling;

    /** crop image */
    private ImageCropping imageCropping;

    /** zip helper */
    private ZIPHelper zipHelper;



    /**
     * creates a new image for a given cube file, saves image type, width and height to it
     * @param cubeFile
     * @return
     * @throws Exception
     */
    public Image createImageFromCubeFile(CubeFile cubeFile) throws Exception {
        // A fresh Image is filled in with create set to true, so no thumbnail deletion is
        // attempted for it.
        Image image = new Image();
        doUpdateImageFromCubeFile(cubeFile, image, true);
        return image;
    }

    /**
     * save image type, width and height to given image and delete its old thumbnails
     * @param cubeFile
     * @param image
     * @throws Exception
     */
    public void updateImageFromCubeFile(CubeFile cubeFile, Image image) throws Exception {
        // Passing false makes the shared routine delete every stored thumbnail of the image,
        // because those were rendered from the previous file and size.
        doUpdateImageFromCubeFile(cubeFile, image, false);
    }


    /**
     * saves image type, width, height and cube file to given image,
     * removes old thumbnails if not creating
     * @param cubeFile
     * @param image
     * @param isCreate
     * @throws Exception
     */
    private void doUpdateImageFromCubeFile(CubeFile cubeFile, Image image, boolean isCreate) throws Exception {

        /**
         * necessary to get image width/height
         */
        BufferedImage bufferedImage = readCubeFileImage(cubeFile);

        // Decoding ran before this point, so unreadable content throws before any field of the
        // image is changed. The type comes from a substring match on the content type:
        // "image/jpeg" gives JPEG, while something like "image/svg+xml" matches none and gives
        // BINARY.
        if (cubeFile.getContentType().contains("jpg") || cubeFile.getContentType().contains("jpeg")) {
            image.setImageType(ImageType.JPEG);
        } else if (cubeFile.getContentType().contains("png")) {
            image.setImageType(ImageType.PNG);
        } else if (cubeFile.getContentType().contains("gif")) {
            image.setImageType(ImageType.GIF);
        } else {
            image.setImageType(ImageType.BINARY);
        }
        // Width and height come from the decoded pixels, not from the declared content type.
        image.setHeight(bufferedImage.getHeight());
        image.setWidth(bufferedImage.getWidth());
        image.setFile(cubeFile);

        // Thumbnails are removed only on update and only after the new file and dimensions have
        // been set.
        if (!isCreate) {
            removeAllThumbnails(image);
        }
    }

    /**
     * The cube file's content as an image. ImageIO.read returns null when no reader recognises the
     * bytes; such content is refused here, before the caller changes the image.
     */
    protected BufferedImage readCubeFileImage(CubeFile cubeFile) throws Exception {
        // The whole content is held in memory, once as bytes and once as the decoded image.
        byte[] rawBytes = cubeFileService.getContent(cubeFile);
        ImageInputStream inputStream = ImageIO.createImageInputStream(new ByteArrayInputStream(rawBytes));
        BufferedImage bufferedImage = ImageIO.read(inputStream);
        if (bufferedImage == null)
            throw new ImageServiceException("can't read image content of cube file");
        return bufferedImage;
    }

    /**
     * Maps the stored type to the cropping tool's type. BINARY maps to null and raises
     * ImageServiceException, which reaches doDownloadCropped's general catch and ends in status
     * 500.
     */
    private void cropImageCentered(ByteArrayInputStream inStream, ByteArrayOutputStream outStream, int width, int height, ImageType imageType) throws Exception {
        ImageTypes it = convertImageType(imageType);
        if (it == null)
            throw new ImageServiceException("can't process imagetype " + imageType);

        this.imageCropping.cropImageCentered(inStream, outStream, width, height, it);
    }

    /**
     * Same type check as the crop wrapper. Here the ImageServiceException is caught in
     * getScaledImage, which then returns the unscaled bytes.
     */
    private void scaleToFitUpscaled(ByteArrayInputStream inStream, ByteArrayOutputStream outStream, int nWidthSource, int nHeightSource, int nWidthTarget, int nHeightTarget, ImageType imageType) throws Exception {
        ImageTypes it = convertImageType(imageType);
        if (it == null)
            throw new ImageServiceException("can't process imagetype " + imageType);

        this.imageScaling.scaleToFitUpscaled(inStream, outStream, nWidthSource, nHeightSource, nWidthTarget, nHeightTarget, it);
    }

    /**
     * Non-upscaling variant of the wrapper above, used for plain downloads and base64 output.
     */
    private void scaleToFit(ByteArrayInputStream inStream, ByteArrayOutputStream outStream, int nWidthSource, int nHeightSource, int nWidthTarget, int nHeightTarget, ImageType imageType) throws Exception {
        ImageTypes it = convertImageType(imageType);
        if (it == null)
            throw new ImageServiceException("can't process imagetype " + imageType);

        this.imageScaling.scaleToFit(inStream, outStream, nWidthSource, nHeightSource, nWidthTarget, nHeightTarget, it);
    }

    /**
     * Looks up every thumbnail recorded for the image and deletes them one at a time through the
     * repository.
     */
    public void removeAllThumbnails(Image image) {
        this.thumbnailRepository.findAllByImage(image).forEach(thumbnail -> this.thumbnailRepository.delete(thumbnail));
        return;
    }

    /**
     * nWidth & nHeight have to match exactly one of the configured cacheable thumbnail sizes
     * @param nWidth
     * @param nHeight
     * @return
     */
    public boolean isCacheableThumbnailSize(int nWidth, int nHeight) {
        // Configured entries have the form "WIDTHxHEIGHT". Each is trimmed and compared
        // case-insensitively, so " 200X150 " matches a request for 200 and 150, while null or
        // empty entries are skipped.
        for (String s : cylelorConfiguration.getImages().getCacheableThumbnailSizes()) {
            if (TextHelper.isNotNullOrEmpty(s)) {
                if (s.trim().equalsIgnoreCase("" + nWidth + "x" + nHeight))
                    return true;
            }
        }
        return false;
    }


    /**
     * checks, if a scaled or cropped version of given x & y size of given image is available
     *
     * @param image
     * @param nWidth
     * @param nHeight
     * @param bCropped
     * @return
     */
    public Thumbnail getThumbnail(Imageable image, int nWidth, int nHeight, boolean bCropped) throws Exception {
        // The two specific image kinds are tested before the general Image. Any other Imageable
        // raises an Error, which the download methods' catch (Exception) blocks do not catch.
        if (image instanceof PatientImage) {
            return this.thumbnailRepository.findByPatientImageAndWidthAndHeightAndCropped((PatientImage) image, nWidth, nHeight, bCropped);
        } else if (image instanceof OphthalmologyImage) {
            return this.thumbnailRepository.findByOphthalmologyImageAndWidthAndHeightAndCropped((OphthalmologyImage) image, nWidth, nHeight, bCropped);
        } else if (image instanceof Image) {
            return this.thumbnailRepository.findByImageAndWidthAndHeightAndCropped((Image) image, nWidth, nHeight, bCropped);
        } else {
            throw new Error("Unknown Imageable Type");
        }
    }

    /**
     * creates a new image thumbnail in DB
     * @param image
     * @param thumbnailContent
     * @param nWidth
     * @param nHeight
     * @param bCropped
     * @throws Exception
     */
    public void createThumbnail(Imageable image, byte[] thumbnailContent, int nWidth, int nHeight, boolean bCropped) throws Exception {
        String sContentType;
        // The thumbnail's content type follows the source image's stored type, not the output type
        // requested for the download. BINARY and other types return without storing anything.
        switch (image.getImageType()) {
            case GIF:
                sContentType = "image/gif";
                break;
            case JPEG:
                sContentType = "image/jpeg";
                break;
            case PNG:
                sContentType = "image/png";
                break;
            default:
                return;
        }
        // The rendered bytes become a new cube file; the thumbnail links it to the image with its
        // size and crop flag.
        CubeFile thumbnailFile = this.cubeFileService.createNewCubeFile(thumbnailContent, sContentType);
        Thumbnail thumbnail = new Thumbnail();
        thumbnail.setFile(thumbnailFile);
        thumbnail.setWidth(nWidth);
        thumbnail.setHeight(nHeight);
        thumbnail.setCropped(bCropped);
        thumbnail.setImageable(image);
        // Flushing writes the row at once rather than at the end of the persistence context,
        // before the caller releases its lock.
        this.thumbnailRepository.saveAndFlush(thumbnail);
        return;
    }

    /**
     * retrieves image content and scales it to given image format informations
     * @param image
     * @param width
     * @param height
     * @return
     * @throws Exception
     */
    public byte[] getScaledImage(Imageable image, int width, int height, ImageType imageType, boolean bUpscale) throws Exception {
        // The original bytes are loaded even when no scaling happens, because they are also the
        // fallback result.
        byte[] bytes = this.cubeFileService.getContent(image.getFile());

        // Scaling is needed only when a dimension differs and was not given as -1. For an 800x600
        // image, 800x600 returns the original bytes even if a different output type was asked for.
        // A request of -1x300 scales into an 800x300 box.
        boolean bNeedToScale = (image.getHeight() != height && height != -1) || (image.getWidth() != width && width != -1);

        if (bNeedToScale) {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();

            /**
             * -1 keeps the original size
             */
            if (width == -1)
                width = image.getWidth();
            if (height == -1)
                height = image.getHeight();

            try {
                if (bUpscale) {
                    scaleToFitUpscaled(new ByteArrayInputStream(bytes), outStream, image.getWidth(), image.getHeight(), width, height, imageType);
                } else {
                    scaleToFit(new ByteArrayInputStream(bytes), outStream, image.getWidth(), image.getHeight(), width, height, imageType);
                }
            } catch (ImageServiceException e) {
                // Only the unsupported-type case lands here, so BINARY images come back unchanged
                // instead of failing.
                return bytes;
            }
            return outStream.toByteArray();
        } else {
            return bytes;
        }
    }

    /**
     * config header informations regards to given image type & image
     * @param response
     * @param imageType
     * @param image
     * @param length
     */
    private void configHeaderForImage(HttpServletResponse response, ImageType imageType, Imageable image, int length) {
        // The Expires header is set ten years ahead, and the content length comes from the bytes
        // about to be written.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, 10); //to expire after 10 years
        response.setDateHeader("Expires", cal.getTimeInMillis());
        response.setContentLength(length);

        switch (imageType) {
            case GIF:
                response.setContentType("image/gif");
                break;
            case JPEG:
                response.setContentType("image/jpeg");
                break;
            case PNG:
                response.setContentType("image/png");
                break;
            default:
                response.setContentType("*/*");
                break;
        }

        // The attachment name uses the requested type for its extension, so a PNG rendition of a
        // JPEG image is named ".png".
        response.setHeader("Content-Disposition", "attachment; filename=\"" + getFilename(image, imageType) + "\"");
    }


    private String getFilename(Imageable image) {
        // Used for ZIP entries, where the stored type decides the extension.
        return getFilename(image, image.getImageType());
    }

    /**
     * gets a filename for given image & image type
     * @param image
     * @param imageType
     * @return
     */
    private String getFilename(Imageable image, ImageType imageType) {
        // Patient-linked images are named from the group's patient, the creation date as
        // yyyy-MM-dd and the file id, joined by underscores. Any other Imageable is named by its
        // file id alone.
        String sName = "";
        if (image instanceof PatientImage) {
            PatientImage patientImage = (PatientImage) image;
            String sDate = this.sdfDate.format(patientImage.getCreatedAt());
            sName = String.format("%1$s_%2$s_%3$s", patientImage.getImageGroup().getPatient(), sDate, image.getFile().getId().toString());
        } else if (image instanceof OphthalmologyImage) {
            OphthalmologyImage ophthalmologyImage = (OphthalmologyImage) image;
            String sDate = this.sdfDate.format(ophthalmologyImage.getCreatedAt());
            sName = String.format("%1$s_%2$s_%3$s", ophthalmologyImage.getOphthalmologyImageGroup().getPatient(), sDate, image.getFile().getId().toString());
        } else {
            sName = image.getFile().getId().toString();
        }

        // The extension comes from the given type, with ".raw" for anything other than GIF, JPEG
        // or PNG.
        switch (imageType) {
            case GIF:
                    return sName + ".gif";
            case JPEG:
                    return sName + ".jpg";
            case PNG:
                    return  sName + ".png";
            default:
                return sName + ".raw";
        }
    }



    /**
     * gets an original image or scaled image from DB and writes it into an outputstream
     *
     * @param image
     * @param type
     * @param strWidth
     * @param strHeight
     * @param response
     */
    public void doDownloadFile(Imageable image, String type, String strWidth, String strHeight, HttpServletResponse response) {
        // A missing image or a missing file both answer 404 with no body.
        if (image == null) {
            response.setStatus(HttpStatus.NOT_FOUND.value());
            return;
        }

        CubeFile file = image.getFile();
        if (file == null) {
            response.setStatus(HttpStatus.NOT_FOUND.value());
            return;
        }

        int width = 0;
        int height = 0;

        // A null or non-numeric width or height makes parseInt throw, which is logged and answered
        // with 400.
        try {
            width = Integer.parseInt(strWidth);
            height = Integer.parseInt(strHeight);
        } catch (NumberFormatException nfe) {
            log.error(nfe.toString());
            response.setStatus(HttpStatus.BAD_REQUEST.value());
            return;
        }


        // Only "jpg", "png" and "gif" (any case) override the stored type; other values, including
        // "jpeg", keep it.
        ImageType imageType = image.getImageType();
        if (type != null) {
            if (type.equalsIgnoreCase("jpg")) {
                imageType = ImageType.JPEG;
            } else if (type.equalsIgnoreCase("png")) {
                imageType = ImageType.PNG;
            } else if (type.equalsIgnoreCase("gif")) {
                imageType = ImageType.GIF;
            }
        }

        byte[] outBytes = null;
        try {
            /**
             * get a cachable variant from image
             */
            if (isCacheableThumbnailSize(width, height)) {
                Thumbnail thumbnail = getThumbnail(image, width, height, false);
                if (thumbnail != null) {
                    outBytes = cubeFileService.getContent(thumbnail.getFile());
                }
            }

            if (outBytes == null) {
                // The image is never enlarged here; -1 for a side keeps that side's original size.
                outBytes = getScaledImage(image, width, height, imageType, false);

                /**
                 * an old thumbnail not found, so save it if we cant have it
                 */
                if (isCacheableThumbnailSize(width, height)) {

                    // allow only one recalculation per image + width + height
                    Lock lock = IMAGE_THUMBNAIL_RECALC_LOCK.get(image.getId());

                    try {
                        // The lock is striped by image id alone, so renders of every cacheable
                        // size of one image take turns, and unrelated ids may share one of the 100
                        // stripes.
                        lock.lock();
                        /**
                         * look for again, of some else have already worked on...
                         */

                        if (getThumbnail(image, width, height, false) == null) {
                            // Checking again under the lock stops two requests that both missed
                            // the cache from each saving a thumbnail row.
                            createThumbnail(image, outBytes, width, height, false);
                        }
                    } finally {
                        lock.unlock();
                    }

                }
            }
        } catch (Exception e) {
            // Any failure while loading, scaling or caching is logged with its stack trace and
            // answered with 500 before headers are set.
            log.error("", e);
            response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
            return;
        }

        // By this point the bytes are either the cached thumbnail, the original or a fresh
        // rendition, so they are never null.
        configHeaderForImage(response, imageType, image, outBytes.length);

        try {
            // Bytes are copied into the servlet stream; an I/O failure only changes the status.
            StreamHelper.transfer(new ByteArrayInputStream(outBytes), response.getOutputStream());
            response.flushBuffer();
        } catch (IOException ioe) {
            // otherwise silently dumbed
            response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
        }
    }


    /**
     * get thumbnail/cropped image
     * @param image
     * @param type
     * @param strWidth
     * @param strHeight
     * @param response
     */
    public void doDownloadCropped(Imageable image, String type, String strWidth, String strHeight, HttpServletResponse response) {
        // Same 404 handling as the plain download.
        if (image == null) {
            response.setStatus(HttpStatus.NOT_FOUND.value());
            return;
        }

        CubeFile file = image.getFile();
        if (file == null) {
            response.setStatus(HttpStatus.NOT_FOUND.value());
            return;
        }

        int width = 0;
        int height = 0;

        try {
            // Parse failures answer 400, as in the plain download.
            width = Integer.parseInt(strWidth);
            height = Integer.parseInt(strHeight);
        } catch (NumberFormatException nfe) {
            log.error(nfe.toString());
            response.setStatus(HttpStatus.BAD_REQUEST.value());
            return;
        }

        /**
         * non-positive sizes fall back to the original image size
         */
        if (width <= 0) {
            // Non-positive sizes take the image's own dimensions, so a request of 0x0 yields the
            // whole image uncropped.
            width = image.getWidth();
        }
        if (height <= 0) {
            height = image.getHeight();
        }

        // The scaling box is chosen so the scaled image covers the whole target, leaving the
        // centred crop without empty borders.
        int scaleWidth = width;
        int scaleHeight = height;

        // choose the scaling size so that the scaled image covers the crop target
        if (image.getWidth() <= width && image.getHeight() <= height) {
            // The image fits inside the target and will be enlarged. A 400x300 image (ratio 1.33)
            // with target 600x600 (ratio 1.0) is wider, so scaleHeight is 600 and scaleWidth is
            // 600/300*400 = 800, and the crop takes the middle 600x600.
            if (((double) image.getWidth() / (double) image.getHeight()) > (((double) width / (double) height))) {
                // image & scaled are the same height but image is wider
                scaleHeight = height;
                scaleWidth = (int) (((double) height / (double) image.getHeight()) * image.getWidth());
            } else {
                // image & scaled are the same width but image is higher
                scaleWidth = width;
                scaleHeight = (int) (((double) width / (double) image.getWidth()) * image.getHeight());
            }
        } else if (image.getWidth() >= width && image.getHeight() >= height) {

            // Both sides are at least the target. Taking the larger factor makes both sides cover
            // it: a 1000x500 image with target 200x200 has factors 0.2 and 0.4, so 0.4 gives
            // 400x200 before the crop.
            double fFactor1 = (double) width / (double) image.getWidth();
            double fFactor2 = (double) height / (double) image.getHeight();
            double dFactor = (fFactor1 > fFactor2) ? fFactor1 : fFactor2;

            scaleHeight = (int) (image.getHeight() * dFactor);
            scaleWidth = (int) (image.getWidth() * dFactor);

        } else if (image.getWidth() <= width && image.getHeight() >= height) {
            // The image is narrower but taller than the target. A 300x900 image with target
            // 400x400 scales to width 400 and height 400*3 = 1200.
            scaleWidth = width;
            scaleHeight = (int) (scaleWidth * ((double)image.getHeight()/(double)image.getWidth()));
        } else if (image.getWidth() >= width && image.getHeight() <= height) {
            // The image is wider but shorter than the target. A 900x300 image with target 400x400
            // scales to height 400 and width 1200.
            scaleHeight = height;
            scaleWidth = (int) (scaleHeight * ((double)image.getWidth()/(double)image.getHeight()));
        }

        // The same jpg/png/gif override as the plain download.
        ImageType imageType = image.getImageType();
        if (type != null) {
            if (type.equalsIgnoreCase("jpg")) {
                imageType = ImageType.JPEG;
            } else if (type.equalsIgnoreCase("png")) {
                imageType = ImageType.PNG;
            } else if (type.equalsIgnoreCase("gif")) {
                imageType = ImageType.GIF;
            }
        }

        byte[] outBytes = null;
        try {
            /**
             * get a cachable variant from image
             */
            if (isCacheableThumbnailSize(width, height)) {
                // The cache is keyed by the crop target size, not by the intermediate scaling
                // size, and only the cropped variant is looked up.
                Thumbnail thumbnail = getThumbnail(image, width, height, true);
                if (thumbnail != null) {
                    outBytes = cubeFileService.getContent(thumbnail.getFile());
                }
            }

            if (outBytes == null) {
                // Upscaling is allowed so small images can still fill the target. When the box
                // equals the image's own size, the original bytes pass straight to the crop.
                byte[] scaledImage = getScaledImage(image, scaleWidth, scaleHeight, imageType, true);
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();

                /**
                 * -1 keeps the original size
                 */
                if (width == -1)
                    width = image.getWidth();
                if (height == -1)
                    height = image.getHeight();

                // Unlike scaling, an unsupported type here is not caught locally and ends in
                // status 500.
                cropImageCentered(new ByteArrayInputStream(scaledImage), outStream, width, height, imageType);
                outBytes = outStream.toByteArray();

                /**
                 * an old thumbnail not found, so save it if we cant have it
                 */
                if (isCacheableThumbnailSize(width, height)) {

                    // allow only one recalculation per image + width + height
                    Lock lock = IMAGE_THUMBNAIL_RECALC_LOCK.get(image.getId());

                    try {
                        // The same per-image stripe as the plain download, with the lookup
                        // repeated inside it.
                        lock.lock();

                        /**
                         * look for again, of some else have already worked on...
                         */
                        if (getThumbnail(image, width, height, true) == null) {
                            createThumbnail(image, outBytes, width, height, true);
                        }
                    } finally {
                        lock.unlock();
                    }

                }
            }
        } catch (Exception e) {
            // Only the exception's text is logged here, without a stack trace.
            log.error(e.toString());
            response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
            return;
        }

        // Headers and body are written the same way as for the plain download.
        configHeaderForImage(response, imageType, image, outBytes.length);

        try {
            StreamHelper.transfer(new ByteArrayInputStream(outBytes), response.getOutputStream());
            response.flushBuffer();
        } catch (IOException ioe) {
            // otherwise silently dumbed
            response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
        }
    }

    /**
     * maps enums
     * @param imageType
     * @return
     */
    private ImageTypes convertImageType(ImageType imageType) {

        // Only GIF, JPEG and PNG have a counterpart; callers must check for the null returned
        // otherwise.
        switch (imageType) {
            case GIF:
                return ImageTypes.IMAGE_MIME_GIF;
            case JPEG:
                return ImageTypes.IMAGE_MIME_JPEG;
            case PNG:
                return ImageTypes.IMAGE_MIME_PNG;
            default:
                return null;
        }
    }

    public List<ImageMetaData> getImageMetaData(Imageable image) {
        // The list holds at most one entry, filled only when the reader accepts the stream.
        List<ImageMetaData> list = new ArrayList<>();
            // try-with-resources closes the stream. An IOException is printed and an empty list is
            // returned.
            try (InputStream is = cubeFileService.getInputStream(image.getFile())) {
                HeineIC1MetaDataReader imageMetaDataReaderImpl = new HeineIC1MetaDataReader(image, is);
                if (imageMetaDataReaderImpl.canProcess()) {
                    ImageMetaData metadata = imageMetaDataReaderImpl.getMetaData();
                    list.add(metadata);
                } else {
                    log.info("Can not process image. Maybe it is not a patients image.");
                }
            } catch (IOException e) {
                e.printStackTrace();
        }
        return list;

    }


    /**
     * get an array of images and stuff them into a zip file
     * therefore
     * - extract images from db into filesystem
     * - create a zip file with them
     * - stream zip file bac to user
     * @param response
     * @param sZipPrefix
     * @param images
     */
    public void downloadImagesAsZIP(HttpServletResponse response, String sZipPrefix, Imageable... images) {
        Path tmpDir = null;
        Path zip = null;
        try {
            // Each image is written into a new temporary directory under its download filename.
            // Two images with the same name make Files.copy throw, because existing files are not
            // replaced, and the whole request ends in 500.
            tmpDir = Files.createTempDirectory(null);

            /** extract images from db into filesystem */
            for (Imageable image : images) {
                try (InputStream is = this.cubeFileService.getInputStream(image.getFile())) {
                    Files.copy(is, tmpDir.resolve(getFilename(image)));
                }
            }

            /** create a zip file with them */
            zip = Files.createTempFile(null, null);
            // Every file in the temporary directory goes into the zip, and the zip itself is a
            // separate temporary file outside that directory.
            this.zipHelper.createZip(zip.toFile(), tmpDir.toFile().listFiles());

            // The zip is read fully into memory so its length can be sent as the content length.
            byte[] outBytes = StreamHelper.transferToByteArray(new FileInputStream(zip.toFile()));

            response.setContentType("application/zip");

            SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyyMMddHHmmss");
            // The name is the prefix plus an underscore when a prefix is given, then a
            // yyyyMMddHHmmss timestamp and ".zip".
            String sFileName = (TextHelper.isNullOrEmpty(sZipPrefix) ? "" : (sZipPrefix + "_")) + sdfDateTime.format(new Date()) + ".zip";
            response.setHeader("Content-Disposition", "attachment; filename=\"" + sFileName + "\"");
            response.setContentLength(outBytes.length);

            /** stream zip file back to user */
            try {
                StreamHelper.transfer(new ByteArrayInputStream(outBytes), response.getOutputStream());
                response.flushBuffer();

                response.setStatus(HttpStatus.OK.value());
            } catch (IOException ioe) {
                // otherwise silently dumbed
                response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
            }
        } catch (Exception e) {
            e.printStackTrace();
            response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
            return;
        } finally {
            // Cleanup runs on success and failure alike. A zip that cannot be deleted now is
            // scheduled for deletion when the JVM exits.
            if (tmpDir != null) {
                try {
                    FileUtils.deleteDirectory(tmpDir.toFile());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (zip != null) {
                if (!zip.toFile().delete()) {
                    zip.toFile().deleteOnExit();
                }
            }
        }
    }

    /**
     * get original image & base64 encode it
     * @param image
     * @return
     * @throws Exception
     */
    public String getImageBase64Encoded(Imageable image) throws Exception {
        // The original stored bytes are encoded without any scaling or type change.
        return Base64Utils.encodeToString(this.cubeFileService.getContent(image.getFile()));
    }

    /**
     * get scaled image & base64 encode it
     * @param image
     * @param width
     * @param height
     * @return
     */
    public String getScaledImageBase64Encoded(Imageable image, int width, int height) throws Exception {
        // The image's stored type is passed as the output type.
        return this.getScaledImageBase64Encoded(image, width, height, image.getImageType());
    }

    /**
     * get scaled image + base 64 encoding
     * @param image
     * @param width
     * @param height
     * @return
     * @throws Exception
     */
    public String getScaledImageBase64Encoded(Imageable image, int width, int height, ImageType imageType) throws Exception {
        // Scales without upscaling through getScaledImage, so -1 keeps a side and unsupported
        // types yield the original bytes before encoding.
        return Base64Utils.encodeToString(this.getScaledImage(image, width, height, imageType, false));
    }






    /** constructor spring */
    public ImageService(final CylelorConfiguration cylelorConfiguration,
                        final ThumbnailRepository thumbnailRepository,
                        final CubeFileService cubeFileService,
                        final ImageScaling imageScaling,
                        final ImageCropping imageCropping,
                        final ZIPHelper zipHelper) {
        super();
        // Every collaborator comes in through the constructor and is kept for the service's
        // lifetime.
        this.cylelorConfiguration = cylelorConfiguration;
        this.thumbnailRepository = thumbnailRepository;
        this.cubeFileService = cubeFileService;
        this.imageScaling = imageScaling;
        this.imageCropping = imageCropping;
        this.zipHelper = zipHelper;
    }





    /**
     * Exception
     */
    public static class ImageServiceException extends Exception {
        private static final long serialVersionUID = 1L;
        /**
         * Raised for content that cannot be decoded and for image types without a scaling or
         * cropping counterpart.
         */
        public ImageServiceException(String msg) {
            super(msg);
        }
    }


    /**
     * reads the JPEG metadata from the given stream
     *
     * @param inputStream
     * @return
     * @throws IOException
     * @throws ImageReadException
     */
    public static JpegImageMetadata getJpegMetadata(InputStream inputStream) throws IOException, ImageReadException {
        // No filename hint is given, so the format is detected from the bytes. Non-JPEG content
        // yields another metadata class and the cast throws ClassCastException.
        return (JpegImageMetadata) Imaging.getMetadata(inputStream, null);
    }

    public static short getJpegOrientation(JpegImageMetadata metadata) throws ImageReadException {
        // Scans every metadata item for the TIFF orientation tag and accepts only values 1 to 8. A
        // missing tag, a null value or a value outside that range leads to the 0 returned at the
        // end.
        List<? extends ImageMetadata.ImageMetadataItem> metadataItems = metadata.getItems();
        for (ImageMetadata.ImageMetadataItem metadataItem : metadataItems) {
            if (metadataItem instanceof TiffImageMetadata.TiffMetadataItem) {
                TiffField tiffField = ((TiffImageMetadata.TiffMetadataItem) metadataItem).getTiffField();
                if (tiffField.getTagInfo().equals(TiffTagConstants.TIFF_TAG_ORIENTATION)) {
                    Object orientationValue = tiffField.getValue();
                    if (orientationValue != null) {
                        short orientation = ((Number) orientationValue).shortValue();
                        if (orientation >= 1 && orientation <= 8) {
                            return orientation;
                        }
                    }
                }
            }
        }
        // a zero value means "I don't know this orientation"
        return 0;
    }

    /**
     * Callers can use this to skip rewriting images that need no rotation.
     */
    public static boolean isJpegOrientationNormal(short orientation) {
        // a value of 1 means that no transformations are required
        return orientation == 1;
    }

    /**
     * Pairs with the 0 returned by getJpegOrientation when no valid orientation tag is found.
     */
    public static boolean isJpegOrientationUnknown(short orientation) {
        // a value of 0 means that the orientation is unknown
        return orientation == 0;
    }


    public static byte[] getNormalizedJpeg(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Thumbnailator decodes the stream and writes the pixels again as JPEG at scale 1, so the
        // size stays the same but the bytes are re-encoded.
        Thumbnails.of(is).outputFormat("jpeg").scale(1d).toOutputStream(baos);
        return baos.toByteArray();
    }


    public static TiffOutputSet getExifOutputSet(JpegImageMetadata jpegMetadata) throws ImageWriteException {
        // Images without EXIF still get an empty output set, so callers can add tags either way.
        TiffImageMetadata exif = jpegMetadata.getExif();
        if (exif != null) {
            return exif.getOutputSet();
        }
        return new TiffOutputSet();
    }

    public static void writeNormalOrientationTo(TiffOutputSet outputSet) throws ImageWriteException {
        // The root directory is created if it is absent. Removing the tag before adding it leaves
        // exactly one orientation field, with value 1.
        TiffOutputDirectory outputDirectory = outputSet.getOrCreateRootDirectory();
        outputDirectory.removeField(TiffTagConstants.TIFF_TAG_ORIENTATION);
        outputDirectory.add(TiffTagConstants.TIFF_TAG_ORIENTATION, (short) 1);
    }
}
