/*
 * Copies each cube_file row's binary content into its own file on disk, reading through Flyway's
 * connection with a JdbcTemplate. The placeholders imageBasePath and imageSubPathCounter give the
 * base directory and a prefix length. Each file is named after its UUID identifier plus ".bin" and
 * goes into a subfolder named by that many leading characters of the identifier. A missing
 * directory or counter placeholder fails the migration with an exception before any row is read.
 */
package db.migration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.flywaydb.core.api.migration.BaseJavaMigration;
import org.flywaydb.core.api.migration.Context;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;
import org.springframework.stereotype.Component;

/**
 * Java-Migration that copies the image blobs from the database into the filesystem.
 * Requires the image base path as well as the subpath counter to be set in the configuration
 */
@Component
public class V1_18__MoveBlobs2Filesystem extends BaseJavaMigration {

    private final Logger logger = LoggerFactory.getLogger(V1_18__MoveBlobs2Filesystem.class);

    public void migrate(Context context) throws Exception {

        context.getConfiguration().getPlaceholders().toString();

        // suppressClose is true, so closing through the template does not close Flyway's own
        // connection.
        JdbcTemplate jdbcTemplate = new JdbcTemplate(new SingleConnectionDataSource(context.getConnection(), true));

        final String imageBasePath = context.getConfiguration().getPlaceholders().get("imageBasePath");
        final String imageSubPathCounter = context.getConfiguration().getPlaceholders().get("imageSubPathCounter");

        final Resource resource = new FileSystemResource(imageBasePath);
        // Integer.decode also accepts hexadecimal or octal forms such as "0x2", and a non-numeric
        // value throws NumberFormatException here.
        final Integer subPathCounter = imageSubPathCounter != null ? Integer.decode(imageSubPathCounter) : null;
        System.out.println(subPathCounter);
        if (resource != null && resource.exists() && imageSubPathCounter != null) {
            // Copy binary data from database to filesystem
            logger.info("Migrating blobs from database to filesystem");
            int nSize = jdbcTemplate.queryForObject("SELECT count(identifier) FROM cube_file", int.class);
            AtomicInteger nCounter = new AtomicInteger(0);
            logger.info(nSize + " files to migrate");
            logger.info("Selecting data...");
            // A fetch size of 10 asks the driver to pull rows in small batches, so the blob
            // contents of the whole table are not held in memory at once.
            jdbcTemplate.setFetchSize(10);
            jdbcTemplate.query("SELECT identifier, content FROM cube_file", rs -> {
                try {
                    if (nCounter.incrementAndGet() % 25 == 0) {
                        logger.info("Copying data (" + nCounter + "/" + nSize + ")...");
                    }
                    UUID fileId = (UUID) rs.getObject("identifier");
                    String sFileName = fileId.toString() + ".bin";
                    // With a counter of 2, an identifier beginning "ab" is written to
                    // ab/<identifier>.bin.
                    String sFolder = fileId.toString().substring(0, subPathCounter) + "/";
                    File fFolder = new File(resource.getFile(), sFolder);
                    // A folder that cannot be created only logs a warning; the FileOutputStream
                    // below then fails and aborts the migration.
                    if (!fFolder.exists() && !fFolder.mkdirs()) {
                        logger.warn("Subfolder " + sFolder + " doesn't exist and can't be created!");
                    }

                    try (FileOutputStream fos = new FileOutputStream(new File(fFolder, sFileName))) {
                        fos.write(rs.getBytes("content"));
                    }
                } catch (IOException ioe) {
                    // The row callback cannot throw a checked IOException, so it is wrapped in an
                    // Error, which ends the query and the migration.
                    throw new Error(ioe);
                }
            });

            logger.info("Migration of " + nCounter + " files finished");

        } else {
            String sError = "ImageBasePath (" + (resource != null && resource.getFile() != null ? resource.getFile().getAbsolutePath() : "null") + ") doesn't exist or isn't accessible - please check the configuration";
            logger.error(sError);
            throw new Exception(sError);
        }
    }
}
