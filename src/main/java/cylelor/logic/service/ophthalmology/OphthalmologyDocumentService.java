/*
 * Builds ophthalmology documents from stored cube files and streams their content or preview
 * images over HTTP. Creating or updating a document attaches the file and, for PDF content,
 * renders the first image to PNG, stores it as a new cube file and saves it as the document's
 * preview Image. File downloads write the bytes with a far-future Expires header and a filename
 * made from the file id and detected extension. Preview downloads are handed to ImageService with
 * the document's preview image.
 */
package cylelor.logic.service.ophthalmology;

import cylelor.logic.service.image.CubeFileService;
import cylelor.logic.service.patientimage.ImageService;
import cylelor.logic.tools.patientimage.ImageEncoder;
import cylelor.model.image.CubeFile;
import cylelor.model.image.Image;
import cylelor.model.ophthalmology.OphthalmologyDocument;
import cylelor.repository.patientimage.ImageRepository;
import cylelor.utils.StreamHelper;
import cylelor.utils.filesystem.FileTypeHelper;
import cylelor.utils.pdf.PDF2ImageHelper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class OphthalmologyDocumentService {

    /**
     * The logger is named after ImageService, so errors from this class appear under that logger's
     * category.
     */
    private Logger log = LoggerFactory.getLogger(ImageService.class);

    @Autowired
    private CubeFileService cubeFileService;

    @Autowired
    private FileTypeHelper fileTypeHelper;

    @Autowired
    private ImageService imageService;

    @Autowired
    private ImageEncoder imageEncoder;

    @Autowired
    private ImageRepository imageRepository;

    public OphthalmologyDocument createDocumentFromCubeFile(CubeFile cubeFile) throws Exception {
        OphthalmologyDocument document = new OphthalmologyDocument();
        doUpdateDocumentFromCubeFile(cubeFile, document, true);
        return document;
    }

    public void updateDocumentFromCubeFile(CubeFile cubeFile, OphthalmologyDocument document) throws Exception {
        doUpdateDocumentFromCubeFile(cubeFile, document, false);
    }

    /**
     * Create and update share this path; the file is always set, and content that is not PDF
     * leaves any earlier preview image in place.
     */
    private void doUpdateDocumentFromCubeFile(CubeFile cubeFile, OphthalmologyDocument document, boolean isCreate) throws Exception {

        document.setFile(cubeFile);

        // The content type is matched by substring, so any type containing pdf, such as
        // application/pdf, takes the rendering branch.
        if(cubeFile.getContentType().contains("pdf")) {
            List<BufferedImage> lst = PDF2ImageHelper.renderPDF2Images(cubeFileService.getInputStream(cubeFile), 1, 1, 72.0F);
            // Only the first rendered image becomes the preview; an empty list adds no preview.
            if(lst.size() > 0) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The PNG is encoded into memory so its bytes can be stored as a new cube file of
                // type image/png.
                imageEncoder.streamImage(lst.get(0), baos, "png", 100);

                CubeFile cubeFilePreview = cubeFileService.createNewCubeFile(baos.toByteArray(), "image/png");
                Image previewImage = imageService.createImageFromCubeFile(cubeFilePreview);
                // saveAndFlush writes the Image at once, so the document refers to a persisted
                // preview.
                previewImage = imageRepository.saveAndFlush(previewImage);

                document.setPreviewImage(previewImage);
            }
        }
    }

    /**
     * Answers 404 when the document or its file is missing and 500 when reading the content
     * throws; headers are set only after the bytes are in hand.
     */
    public void doDownloadFile(OphthalmologyDocument document, HttpServletResponse response) {
        if(document == null) {
            response.setStatus(HttpStatus.NOT_FOUND.value());
            return;
        }
        CubeFile file = document.getFile();
        if(file == null) {
            response.setStatus(HttpStatus.NOT_FOUND.value());
            return;
        }
        byte[] outBytes = null;
        try {
            outBytes = cubeFileService.getContent(file);
        } catch (Exception e) {
            log.error("", e);
            response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
            return;
        }
        Calendar cal = Calendar.getInstance();
        // Expires is put ten years ahead so clients may cache the file.
        cal.add(Calendar.YEAR, 10);
        response.setDateHeader("Expires", cal.getTimeInMillis());
        // The content length is the size of the whole byte array read above.
        response.setContentLength(outBytes.length);
        response.setContentType(file.getContentType());
        response.setHeader("Content-Disposition", "attachment; filename=" + getFilename(file, outBytes));
        try {
            StreamHelper.transfer(new ByteArrayInputStream(outBytes), response.getOutputStream());
            response.flushBuffer();
        } catch (IOException ioe) {
            response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
        }
    }

    /**
     * The preview image is passed on unchecked; it is null for an unknown document or one that
     * never got a PDF preview, which ImageService answers with 404.
     */
    public void doDownloadPreview(OphthalmologyDocument document, String type, String strWidth, String strHeight, HttpServletResponse response) {
        imageService.doDownloadFile(document == null ? null : document.getPreviewImage(), type, strWidth, strHeight, response);
    }

    /**
     * Like doDownloadPreview, but uses ImageService's cropped download; a null document again
     * passes a null image on.
     */
    public void doDownloadPreviewCropped(OphthalmologyDocument document, String type, String strWidth, String strHeight, HttpServletResponse response) {
        imageService.doDownloadCropped(document == null ? null : document.getPreviewImage(), type, strWidth, strHeight, response);
    }

    /**
     * The name is the file id plus the first extension the helper detects, e.g. id 42 detected as
     * pdf gives 42.pdf; no match or a read error gives 42.raw.
     */
    private String getFilename(CubeFile file, byte[] outBytes) {
        String sName = file.getId().toString();
        String[] fileExtensions = null;
        try {
            fileExtensions = fileTypeHelper.getFileExtensions(outBytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(fileExtensions != null && fileExtensions.length > 0) {
            return sName+"."+fileExtensions[0];
        }
        return sName+".raw";
    }
}
