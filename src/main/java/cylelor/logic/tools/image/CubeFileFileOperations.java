/*
 * Keeps each cube file's binary content on disk at <base path>/<first N characters of its
 * UUID>/<UUID>.bin, with the base path and N taken from the configuration. Every public method
 * derives that location through getFolder, which creates the subfolder on demand. A scheduled
 * daily job logs repository IDs without a file, deletes .bin files whose UUID is not in the
 * repository, then removes empty directories under the base path.
 */
package cylelor.logic.tools.image;

import cylelor.CylelorConfiguration;
import cylelor.model.image.CubeFile;
import cylelor.repository.image.CubeFileRepository;
import cylelor.utils.StreamHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class CubeFileFileOperations {

	private static final String FILE_EXTENSION = ".bin";
	private static Logger logger = LoggerFactory.getLogger(CubeFileFileOperations.class);

	private CylelorConfiguration cylelorConfiguration;
	private CubeFileRepository cubeFileRepository;

	public void transferStreamToCubeFile(final InputStream cubeFileInputStream, final CubeFile cubeFile) throws Exception {
		// FileOutputStream truncates an existing file of the same ID; the input stream is not
		// closed here.
		String sFileName = cubeFile.getId().toString() + FILE_EXTENSION;
		File fFolder = getFolder(cubeFile);
		try (FileOutputStream fos = new FileOutputStream(new File(fFolder, sFileName))) {
			StreamHelper.transfer(cubeFileInputStream, fos);
			fos.flush();
		}
	}
	
	public File getFile(final CubeFile cubeFile) throws IOException {
		String sFileName = cubeFile.getId().toString() + FILE_EXTENSION;
		File fFolder = getFolder(cubeFile);
		return new File(fFolder, sFileName);
	}

	public InputStream getInputStreamFromCubeFile(final CubeFile cubeFile) throws IOException {
		// The caller must close the stream; an ID with no stored file makes FileInputStream throw
		// FileNotFoundException.
		return new FileInputStream(getFile(cubeFile));
	}
	
	public void deleteCubeFileFromDisk(final CubeFile cubeFile) throws Exception {
		String sFileName = cubeFile.getId().toString() + FILE_EXTENSION;
		File fFolder = getFolder(cubeFile);
		File file = new File(fFolder, sFileName);
		// File.delete returns false for a missing file as well as for a failed delete; both cases
		// are only logged, never thrown.
		if (!file.delete()) {
			logger.warn("Can't delete file: '"+file.getAbsolutePath()+ "'");
		}
	}
	
	// ****************************************************
	// scheduled operations
	// ****************************************************
 
	@Scheduled(fixedRate = 1000 * 60 * 60 * 24, initialDelay = 1000 * 60 * 60 * 2) // repeat after 24 hours, start after two hours
	void scheduledCleanUp() throws Exception {
		checkIDs();
		for (File f : checkFiles()) {
			// An orphan that can't be removed now is queued for deletion when the JVM exits.
			if (!f.delete()) {
				logger.info("Couldn't delete file "+f.getName()+", try to delete on exit");
				f.deleteOnExit();
			}
		}
		Path path = cylelorConfiguration.getImages().getImageBasePath().getFile().toPath();
		// Runs after the file sweep, so folders emptied by it are found empty. A failed folder
		// delete is logged and the walk goes on.
		Files.walk(path)
			.filter(p -> Files.isDirectory(p))
			.filter(p -> isDirEmpty(p))
			.forEach(p -> {
				try {
					logger.info("Delete empty folder" + p);
					Files.deleteIfExists(p);
				} catch (Exception e) {
					logger.error("Delete empty folder failed "+p, e);
				}
			});
	}

	// ****************************************************
	// private functions
	// ****************************************************

    private File getFolder(final CubeFile cubeFile) throws IOException {
        // Example: with a sub path counter of 2, an ID starting "ab12" lands in folder "ab/"; a
        // counter above the UUID string length of 36 makes substring throw.
        UUID fileId = cubeFile.getId();
        String sFolder = fileId.toString()
                .substring(0, cylelorConfiguration.getImages().getImageSubPathCounter()) + "/";
        File fFolder = new File(cylelorConfiguration.getImages().getImageBasePath().getFile(), sFolder);
        // A failed mkdirs is only logged and the folder is still returned, so the later file
        // access fails instead.
        if (!fFolder.exists() && !fFolder.mkdirs()) {
        	logger.warn("Subfolder "+sFolder+" doesn't exist and can't be created!");
        }
        return fFolder;
    }

    private List<UUID> checkIDs() throws Exception {
        List<UUID> lstMissing = new ArrayList<UUID>();
        // Calls getFolder for each entry, so checking also creates any missing subfolder.
        for (CubeFile cubeFile : cubeFileRepository.findAll()) {

            UUID fileId = cubeFile.getId();
            String sFileName = fileId.toString() + FILE_EXTENSION;
            File fFolder = getFolder(cubeFile);
            File file = new File(fFolder, sFileName);
            if (!file.exists()) {
            	lstMissing.add(fileId);
            	logger.error("ID '"+fileId+"' exists in database, but not on disk");
            }
        }
        return lstMissing;
    }
    
    private boolean isDirEmpty(final Path dir) {
        try (DirectoryStream<Path> dirStream = Files.newDirectoryStream(dir)) {
            // Reads at most one entry instead of listing the whole folder.
            return !dirStream.iterator().hasNext();
        } catch (IOException e) {
        	throw new RuntimeException(e);
        }
    }
	
    private List<File> checkFiles() throws Exception {
        List<File> lstMissing = new ArrayList<File>();
        Path path = cylelorConfiguration.getImages().getImageBasePath().getFile().toPath();
        Files.walk(path)
        	.filter(p -> Files.isRegularFile(p))
        	.forEach(p -> {
        		try {
                    // Strips the extension, so "<uuid>.bin" yields "<uuid>"; anything left that is
                    // not a UUID makes UUID.fromString throw IllegalArgumentException, which is
                    // logged and skips the file.
                    String id = p.getFileName().toString().replace(FILE_EXTENSION, "");
                    if (!cubeFileRepository.findById(UUID.fromString(id)).isPresent()) {
            			logger.error("File '"+p.getFileName()+"' exists on disk, but not in database");
    					lstMissing.add(p.toFile());
                    }
        		} catch (IllegalArgumentException iae) {
        			logger.error("File '"+p.getFileName()+"' is not a valid filename");

        		}
        	});
        return lstMissing;
    }
    
	// ****************************************************
	// constructor
	// ****************************************************

	public CubeFileFileOperations(final CylelorConfiguration cylelorConfiguration, 
			final CubeFileRepository cubeFileRepository) {
		this.cylelorConfiguration = cylelorConfiguration;
		this.cubeFileRepository = cubeFileRepository;
	}
}
