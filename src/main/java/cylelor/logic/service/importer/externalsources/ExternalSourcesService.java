package cylelor.logic.service.importer.externalsources;

import cylelor.cubeconfig.CubeOSConfiguration;
import cylelor.logic.service.cubeos.CubeOSConfigService;
import cylelor.logic.tools.cubeos.configs.CubeOSConfig;
import cylelor.logic.tools.cubeos.configs.SMBConfig;
import cylelor.logic.tools.patientimage.ImageHelper;
import cylelor.utils.TextHelper;
import cylelor.utils.filesystem.FileTypeHelper;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

import oshi.util.FormatUtil;

/**
 * The service that encapsulates logic regarding the external sources.
 */
@Service
public class ExternalSourcesService {

    /**
     * The lazy ".+?" needs at least one character before the dot, so a bare ".jpg" does not match.
     * Matching ignores case, so "A.JPG" matches.
     */
    private static final Pattern imagePattern = Pattern.compile(".+?\\.(jpg|jpeg|png|gif|bmp)$", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    private CubeOSConfiguration cubeOSConfiguration;
    private CubeOSConfigService cubeOSConfigService;
    private FileTypeHelper fileTypeHelper;
    private ImageHelper imageHelper;
    private Environment env;

    /**
     * Retrieves all active external sources of the current cubeOS config. The retrieved
     * sources also contain the information about the contained image files.
     *
     * @return the found external sources with files.
     * @throws Exception throws an exception on failure.
     */
    public List<ExternalSource> getAllSources() throws Exception {
        List<ExternalSource> lst = new ArrayList<>();

        // No SMB config yields an empty list. Inactive shares are skipped.
        CubeOSConfig config = cubeOSConfigService.getCurrentConfig();
        SMBConfig smbConfig = config.getSmbConfig();
        if (smbConfig != null) {
            for (SMBConfig.SMBShareType source : smbConfig.getExternalImageSources()) {
                if (!source.isActive()) {
                    continue;
                }
                lst.add(getSource(source));
            }
        }

        return lst;
    }

    /**
     * Get a FileInputStream based on the file located below the {@code path} part of the
     * absolute filepath to the external source file.
     *
     * @param path the filepath below the basepath of the external source.
     * @return a FileInputStream for reading from the file.
     * @throws Exception throws an exception on failure.
     */
    public FileInputStream getFileInputStream(final String path) throws Exception {
        return new FileInputStream(resolveExternalSourceFile(path));
    }

    /**
     * Resolves the given {@code path} below the external sources base path.
     *
     * @param path the filepath below the basepath of the external source.
     * @return the canonical file below the external sources base path.
     * @throws IOException if the path cannot be resolved or lies outside the base path.
     */
    private File resolveExternalSourceFile(final String path) throws IOException {
        // Both paths are made canonical, which removes ".." and resolves links, before the
        // containment check.
        File base = cubeOSConfiguration.getConfig().getExternalsourcesbase().getFile().getCanonicalFile();
        File target = new File(base.getPath() + File.separator + path).getCanonicalFile();
        // Path.startsWith compares whole name elements, so a base "/ext" does not contain
        // "/ext2/x". For example, "../etc/x" resolves outside the base and is rejected.
        if (!target.toPath().startsWith(base.toPath())) {
            throw new IOException("Path is outside of the external sources base path: " + path);
        }
        return target;
    }

    /**
     * Get a files mimetype.
     *
     * @param path the file of which the mimetype is interesting.
     * @return the mimetype of the given file.
     * @throws Exception throws exception on failure.
     */
    public String getMimeType(String path) throws Exception {
        return fileTypeHelper.getMimeType(getFileInputStream(path));
    }

    /**
     * Delete the file at the given {@code path} below the external sources base path.
     * Only done when the "production" profile is active.
     *
     * @param path the file that should be deleted.
     */
    public void deleteFile(String path) {
        // Outside the "production" profile this method does nothing. Delete failures are printed,
        // not rethrown.
        if (env.acceptsProfiles("production")) {
            try {
                FileUtils.forceDelete(resolveExternalSourceFile(path));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Create an external source object based on the information in the given {@link SMBConfig.SMBShareType} by
     * adding all images stored in the source and its sub directories to the object.
     *
     * @param source the cubeOS configobject.
     * @return the loaded external source object.
     * @throws Exception
     */
    private ExternalSource getSource(SMBConfig.SMBShareType source) throws Exception {
        ExternalSource extSource = new ExternalSource(source.getName(), source.getComment());
        // A share whose path does not exist is still listed, with no images. The path is made
        // canonical like the base path, so the image paths come out relative to the base.
        File fPath = new File(source.getPath()).getCanonicalFile();
        if (fPath.exists()) {
            addImagesToSource(fPath, cubeOSConfiguration.getConfig().getExternalsourcesbase().getFile(), extSource);
        }
        return extSource;
    }

    /**
     * Add all files in {@code file} and its subdirectories if they match the {@link #imagePattern}
     * to the external Source.
     *
     * @param file the current directory to check.
     * @param basePath the base bath of the external sources.
     * @param extSource the external source to add the image to.
     * @throws Exception
     */
    private void addImagesToSource(File file, File basePath, ExternalSource extSource) throws Exception {
        // Directories pass the filter so the walk can descend into them. listFiles returns null
        // for a non-directory or on an I/O error, and that case is skipped.
        File[] lstImages = file.listFiles(candidate -> candidate.isDirectory() ||
            imagePattern.matcher(candidate.getName()).matches());
        if (lstImages != null) {
            for (File f : lstImages) {
                if (f.isDirectory()) {
                    addImagesToSource(f, basePath, extSource);
                } else {
                    extSource.addImage(getImage(f, basePath));
                }
            }
        }
    }

    /**
     * Returns an external source image that represents the given {@code file} parameter.
     *
     * @param file the file to convert.
     * @param basePath the base path of the external sources directory.
     * @return the created external source image.
     * @throws Exception
     */
    private ExternalSourceImage getImage(File file, File basePath) throws Exception {
        ExternalSourceImage image = new ExternalSourceImage();
        String name = file.getName();
        // getParent is null only for a file without a parent part. The fallback then takes the
        // canonical path with the name removed.
        String parentPath = TextHelper.checkNullReplacementString(file.getParent(), file.getCanonicalPath().replace(name, ""));
        // The path is relative to the base, uses forward slashes and ends in "/". For example,
        // base "/mnt/ext" and parent "/mnt/ext/a/b" give "/a/b/".
        String path = parentPath.replace(basePath.getCanonicalPath(), "").replace("\\", "/") + "/";

        BasicFileAttributes attr = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
        image.setCreatedDate(new Date(attr.creationTime().toMillis()));
        image.setLastModifiedDate(new Date(attr.lastModifiedTime().toMillis()));
        image.setName(name);
        image.setPath(path);
        // The size is stored as a formatted text, not a byte count.
        image.setFileSize(FormatUtil.formatBytes(file.length()));
        // The image is decoded here to read its size, so each listed file is fully opened during a
        // scan.
        Dimension dim = imageHelper.getImageDimension(imageHelper.createImage(file));
        image.setWidth(Math.round(dim.getWidth()));
        image.setHeight(Math.round(dim.getHeight()));
        image.setFileType(fileTypeHelper.getFileType(file).toUpperCase());

        return image;
    }

    public ExternalSourcesService(final CubeOSConfiguration cubeOSConfiguration,
                                  final CubeOSConfigService cubeOSConfigService,
                                  final FileTypeHelper fileTypeHelper,
                                  final ImageHelper imageHelper,
                                  final Environment env) {
        this.cubeOSConfiguration = cubeOSConfiguration;
        this.cubeOSConfigService = cubeOSConfigService;
        this.fileTypeHelper = fileTypeHelper;
        this.imageHelper = imageHelper;
        this.env = env;
    }

}
