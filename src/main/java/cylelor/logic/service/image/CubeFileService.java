package cylelor.logic.service.image;

import cylelor.logic.service.patientimage.ImageService;
import cylelor.logic.tools.image.CubeFileFileOperations;
import cylelor.model.image.CubeFile;
import cylelor.repository.image.CubeFileRepository;
import cylelor.utils.StreamHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata;
import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CubeFileService {

    private static Logger logger = LoggerFactory.getLogger(CubeFileService.class);
    private CubeFileRepository cubeFileRepository;
    private CubeFileFileOperations cubeFileFileOperations;


    /**
     * Creates a new Cubefile.
     * @param content the content of the Cubefile.
     * @param sContentType the content-type of the Cubefile.
     * @return a new cubefile.
     * @throws Exception throws an exception on failure.
     */
    public CubeFile createNewCubeFile(byte[] content, String sContentType) throws Exception {
        return updateCubeFile(new CubeFile(), content, sContentType);
    }

    /**
     * Update the given Cubefile and write the {@code content} and {@code sContentType} into it.
     * @param cubeFile the Cubefile that should be updated.
     * @param content the content of the Cubefile.
     * @param sContentType the content-type of the Cubefile.
     * @return the updated cubefile.
     * @throws Exception throws an exception on failure.
     */
    public CubeFile updateCubeFile(CubeFile cubeFile, byte[] content, String sContentType) throws Exception {
        return updateCubeFile(cubeFile, new ByteArrayInputStream(content), sContentType);
    }


    /**
     * Update the given Cubefile and write the {@code inputStream} and {@code sContentType} into it.
     * @param cubeFile the Cubefile that should be updated.
     * @param is the inputstream that should be written to the cubefile.
     * @param sContentType the content-type of the Cubefile.
     * @return the saved cubefile, or the given one if saving returned none.
     * @throws Exception throws an exception on failure.
     */
    public CubeFile updateCubeFile(CubeFile cubeFile, InputStream is, final String sContentType) throws Exception {

        ByteArrayInputStream cubeFileInputStream;
        cubeFile.setContentType(sContentType);
        CubeFile cf = cubeFileRepository.saveAndFlush(cubeFile);
        cubeFile = cf == null ? cubeFile : cf;

        try {
            // The content is buffered in memory so the stream can be rewound with reset() after
            // reading the metadata.
            if (is instanceof ByteArrayInputStream) {
                cubeFileInputStream = (ByteArrayInputStream) is;
            } else {
                byte[] buf = IOUtils.toByteArray(is);
                cubeFileInputStream = new ByteArrayInputStream(buf);
            }

            // Normalize the given image
            if (sContentType.contains("jpg") || sContentType.contains("jpeg")) {
                try {
                    JpegImageMetadata jpegMetadata = ImageService.getJpegMetadata(cubeFileInputStream);
                    // Reading the metadata consumes the stream. reset() returns it to its mark,
                    // which is the start for a freshly created stream.
                    cubeFileInputStream.reset();
                    short orientation = ImageService.getJpegOrientation(jpegMetadata);
                    // only manipulate jpg image if orientation was not normal or not existing
                    if (!ImageService.isJpegOrientationNormal(orientation) && !ImageService.isJpegOrientationUnknown(orientation)) {
                        byte[] normalizedJpegBytes = ImageService.getNormalizedJpeg(cubeFileInputStream);
                        cubeFileInputStream.reset();
                        TiffOutputSet outputSet = ImageService.getExifOutputSet(jpegMetadata);
                        // After the pixels are normalized, the EXIF orientation is set to normal
                        // so viewers do not rotate the image a second time.
                        ImageService.writeNormalOrientationTo(outputSet);
                        ByteArrayOutputStream normalizedJpegOutputStream = new ByteArrayOutputStream();
                        ExifRewriter exifRewriter = new ExifRewriter();
                        exifRewriter.updateExifMetadataLossless(normalizedJpegBytes, normalizedJpegOutputStream, outputSet);
                        cubeFileInputStream = new ByteArrayInputStream(normalizedJpegOutputStream.toByteArray());
                    }
                } catch (Exception e) {
                    // If any metadata step fails, the original bytes are rewound and stored
                    // unchanged.
                    cubeFileInputStream.reset();
                }
            }

            cubeFileFileOperations.transferStreamToCubeFile(cubeFileInputStream, cubeFile);

        } catch (Exception e) {
            logger.error(e.getMessage());
            throw e;
        }

        return cubeFile;
    }

    /**
     * Get the content of the cubefile as a byte[].
     * @param cubeFile the cubefile.
     * @return the content of the cubefile.
     * @throws Exception throws exception on failure.
     */
    public byte[] getContent(final CubeFile cubeFile) throws Exception {
        // try-with-resources closes the stream even when the transfer throws.
        try (InputStream is = getInputStream(cubeFile)) {
            return StreamHelper.transferToByteArray(is);
        }
    }

    /**
     * Get the content of the cubefile as a inputstream.
     * @param cubeFile the cubefile.
     * @return the content of the cubefile.
     * @throws IOException throws exception on failure.
     */
    public InputStream getInputStream(final CubeFile cubeFile) throws IOException {
      return cubeFileFileOperations.getInputStreamFromCubeFile(cubeFile);
    }

    /**
     * Get the cubefile content in form of a file.
     * @param cubeFile the cubefile.
     * @return file containing the cubefile content.
     * @throws IOException throws exception on failure.
     */
    public File getFile(final CubeFile cubeFile) throws IOException {
      return cubeFileFileOperations.getFile(cubeFile);
    }

    /**
     * Delete the cubefile from disk.
     * @param cubeFile the cubefile to delete.
     * @throws Exception throws exception on failure.
     */
    public void deleteCubeFileFromDisk(final CubeFile cubeFile) throws Exception {
        cubeFileFileOperations.deleteCubeFileFromDisk(cubeFile);
    }

    public CubeFileService(final CubeFileRepository cubeFileRepository, final CubeFileFileOperations cubeFileFileOperations) {
        this.cubeFileRepository = cubeFileRepository;
        this.cubeFileFileOperations = cubeFileFileOperations;
    }

}
