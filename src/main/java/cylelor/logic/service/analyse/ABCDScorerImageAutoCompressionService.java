/*
 * At startup, a background thread goes through the cube files returned for analysis images and
 * re-encodes the large ones as PNG. Files over 100 KiB are decoded, written back through the image
 * encoder and stored with the new bytes; missing or smaller files are only marked compressed.
 * Every processed file ends up flagged, and a failure on one file is logged and does not stop the
 * others.
 */
package cylelor.logic.service.analyse;

import cylelor.logic.service.image.CubeFileService;
import cylelor.logic.tools.patientimage.ImageEncoder;
import cylelor.model.image.CubeFile;
import cylelor.repository.analysis.AnalysisImageRepository;
import cylelor.repository.image.CubeFileRepository;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Service;

@Service
public class ABCDScorerImageAutoCompressionService implements ApplicationListener<ApplicationReadyEvent> {
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    AnalysisImageRepository analysisImageRepository;
    @Autowired
    CubeFileService cubeFileService;
    @Autowired
    CubeFileRepository cubeFileRepository;
    @Autowired
    ImageEncoder imageEncoder;

    @Override
    public void onApplicationEvent(ApplicationReadyEvent event) {
        // Runs on a separate thread so application startup is not held up by the image conversion.
        new Thread(() -> {
            List<CubeFile> cubeFiles = analysisImageRepository.findAnalysisCubeFiles();

            logger.info(String.format("Trying to compress %d images", cubeFiles.size()));
            for (CubeFile cubeFile : cubeFiles) {
                try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                    File imageFile = cubeFileService.getFile(cubeFile);
                    // 100 * 1024 = 102400 bytes; a missing file fails exists() and goes to the
                    // else branch.
                    if (imageFile.exists() && imageFile.length() > 100 * 1024) {
                        BufferedImage image = ImageIO.read(imageFile);
                        imageEncoder.streamImage(image, out, "png", 100);
                        // The flag is set on the entity before it is handed to updateCubeFile
                        // together with the PNG bytes.
                        cubeFile.setCompressed(true);
                        cubeFileService.updateCubeFile(cubeFile, out.toByteArray(), "image/png");
                    } else {
                        // Small or missing files are also flagged, so they are saved as compressed
                        // without conversion.
                        cubeFile.setCompressed(true);
                        cubeFileRepository.saveAndFlush(cubeFile);
                    }

                } catch (Exception e) {
                    // Logs only the file id, not the exception, and the loop moves on to the next
                    // file.
                    logger.error(String.format("Error while trying to compress image %s", cubeFile.getId().toString()));
                }
            }
        }).start();
    }
}
